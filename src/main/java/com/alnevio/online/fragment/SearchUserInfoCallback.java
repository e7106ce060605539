package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * Binds one search row once its user is loaded.
 */
class SearchUserInfoCallback implements UserInfoCallBack {
    final SearchFriendFragment owner;
    final int index;

    SearchUserInfoCallback(SearchFriendFragment fragment, int index) {
        this.owner = fragment;
        this.index = index;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        owner.bindItemView(userInfo, index);
    }

    @Override
    public void onFailed() {
    }
}
