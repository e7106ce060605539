package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * A friend who was not cached yet is loaded: the friend joins the results if the name matches the
 * (lower-cased) keyword searched for.
 */
class UserInfoCallback implements UserInfoCallBack {
    final SearchFragment fragment;
    final String keyword;

    UserInfoCallback(SearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        String nickname = "" + userInfo.getNickName();
        if (nickname.toLowerCase().indexOf(keyword) != -1 && !fragment.results.contains(userInfo)) {
            fragment.results.add(userInfo);
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed() {
    }
}
