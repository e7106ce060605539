package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

/**
 * Reply to leaving the group. On success the details screen closes.
 */
class ExitGroupCallBack implements CallBack {
    final GroupDetailsFragments fragment;

    ExitGroupCallBack(GroupDetailsFragments fragment) {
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
        fragment.activity.finish();
    }
}
