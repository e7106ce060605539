package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * One group member's details, handed to the grid on the main thread.
 */
class MemberInfoCallback implements UserInfoCallBack {
    final GroupDetailsFragments fragment;

    MemberInfoCallback(GroupDetailsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        fragment.post(new MemberUpdateTask(fragment, null, userInfo));
    }

    @Override
    public void onFailed() {
        fragment.post(new MemberUpdateTask(fragment, null, null));
    }
}
