/*
 * Handles a user-info load started by ChatListRefreshTask. On success it sets the nickname as the
 * message title and sends the nickname and head URL to the row tagged nameKey and iconKey. On
 * failure it shows the user id as the name with an empty icon URL and leaves the title unchanged.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * 用户信息回调
 */
class ChatListUserCallBack implements UserInfoCallBack {
    final ChatListRefreshTask task;
    final Message message;
    final String nameKey;
    final String iconKey;
    final long userId;

    ChatListUserCallBack(ChatListRefreshTask chatListRefreshTask, Message chatMessage, String nameTag, String headUrlTag, long userId) {
        this.task = chatListRefreshTask;
        this.message = chatMessage;
        this.nameKey = nameTag;
        this.iconKey = headUrlTag;
        this.userId = userId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        String userName = userInfo.getNickName();
        // Concatenating with an empty string gives the text "null" when the nickname is null.
        message.setTitle(userName + "");
        task.fragment.updateItem(userName, userInfo.getHeadUrl(), nameKey, iconKey);

    }

    @Override
    public void onFailed() {
        String fromId = userId + "";
        this.task.fragment.updateItem(fromId, "", nameKey, iconKey);
    }
}
