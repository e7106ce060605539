package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * Binds friend row index once the user userId is loaded.
 */
class UserInfoLoadCallback implements UserInfoCallBack {
    final FriendFragment fragment;
    final int index;
    final long userId;

    UserInfoLoadCallback(FriendFragment fragment, int index, long userId) {
        this.fragment = fragment;
        this.index = index;
        this.userId = userId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        fragment.bindItemView(userInfo, index);
    }

    /**
     * Without details the row shows the user id.
     */
    @Override
    public void onFailed() {
        fragment.bindItemView(userId, index);
    }
}
