/*
 * Handles a user-info load on the chat screen by passing the result to the fragment's
 * updateLoadingHead with this row's tags. Success passes the nickname and head URL. Failure passes
 * the user id as text and a null URL. The last argument is false in both cases, and onStart does
 * nothing.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * 用户信息回调
 */
class ChatUserInfoCallBack implements UserInfoCallBack {
    final ChatFragment fragment;
    final String nameTag;
    final String headUrlTag;
    final long userId;

    ChatUserInfoCallBack(ChatFragment fragment, String nameTag, String headUrlTag, long userId) {
        this.fragment = fragment;
        this.nameTag = nameTag;
        this.headUrlTag = headUrlTag;
        this.userId = userId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        String userName = userInfo.getNickName();
        fragment.updateLoadingHead(userName, userInfo.getHeadUrl(), nameTag, headUrlTag, false);
    }

    @Override
    public void onFailed() {
        fragment.updateLoadingHead(userId + "", null, nameTag, headUrlTag, false);
    }
}
