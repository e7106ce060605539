/*
 * Dialog button handler that deletes its chat message through the fragment's deleteMessage,
 * whatever button was pressed.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.domain.ChatMessage;

/**
 * 删除聊天记录对话框：删除
 */
class ChatRecordDeleteListener implements android.content.DialogInterface.OnClickListener {
    final ChatFragment fragment;
    final ChatMessage message;

    ChatRecordDeleteListener(ChatFragment chatFragment, ChatMessage chatMessage) {
        this.fragment = chatFragment;
        this.message = chatMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteMessage(message);

    }
}
