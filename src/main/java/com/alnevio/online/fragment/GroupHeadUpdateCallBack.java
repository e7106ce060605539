package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

/**
 * Reply to the upload of a new group head: on success the picked image replaces the shown one.
 */
class GroupHeadUpdateCallBack implements CallBack {
    final GroupDetailsFragments fragment;

    GroupHeadUpdateCallBack(GroupDetailsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String error) {
        fragment.hideLoadingMask();
        fragment.showToast(LocaleStrings.getString("failed"));
    }

    @Override
    public void onSuccessed() {
        fragment.hideLoadingMask();
        fragment.headImage.setImageBitmap(fragment.headBitmap);
    }
}
