/*
 * Dialog button handler that removes one entry from the chat list and logs an analytics event
 * first. Dynamic, system and notice entries are held one at a time by connectManager, so each is
 * cleared by setting it to null, and the list is then refreshed. All other entries go to
 * clearChat.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.utils.Analytics;

/**
 * 删除消息对话框：删除
 */
class ChatListDeleteListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    final Message message;

    ChatListDeleteListener(ChatListFragment chatListFragment, Message chatMessage) {
        this.fragment = chatListFragment;
        this.message = chatMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent(fragment.activity, "click_DeleteMessage");
        if (message.getMessageType() == MessageType.DYNAMIC) {
            fragment.connectManager.setDynamicMessage(null);
        } else if (message.getMessageType() == MessageType.SYS) {
            fragment.connectManager.setSystemMessage(null);
        } else if (message.getMessageType() == MessageType.CHAT_NOTICE) {
            fragment.connectManager.setNoticeMessage(null);
        } else {
            // A group id above zero marks a group chat; zero or below is a one-to-one chat.
            boolean isGroup = message.getGroupId() > 0;
            fragment.clearChat(isGroup, message);
            // Returning here skips the refreshList call that the three single-slot types use.
            return;
        }
        fragment.refreshList();
    }

}
