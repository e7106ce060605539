/*
 * Loads older chat messages on a worker thread, adds them to the front of the fragment's message
 * list, then posts a HistoryLoadedRunnable to the fragment to update the screen. The constructor
 * registers the thread through threadInQueue. run reads shared fragment state: connectManager,
 * chatType, userId or groupId, and messageList.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.ChatMessage;

import java.util.LinkedList;

/**
 * 历史聊天刷新
 */
class ChatHistoryLoader extends Thread {
    final ChatFragment fragment;

    ChatHistoryLoader(ChatFragment fragment) {
        this.fragment = fragment;
        fragment.threadInQueue(this);
    }

    @Override
    public void run() {
        if (fragment.connectManager == null) return;
        // Zero means the list is empty and nothing is loaded yet, which also sets isFirstView
        // below.
        long oldestMsgId = 0L;
        if (!fragment.messageList.isEmpty() && fragment.messageList.getFirst() != null)
            oldestMsgId = ((ChatMessage) fragment.messageList.getFirst()).getMsgId();

        LinkedList<ChatMessage> messages = null;
        switch (fragment.chatType) {
            case CHAT_USER:
                messages = fragment.connectManager.getMessageList(fragment.userId, oldestMsgId);
                break;


            // Every chat type other than CHAT_USER is fetched by group id.
            default:
                messages = fragment.connectManager.getGroupMessageList(fragment.groupId, oldestMsgId);
                break;
        }

        final int count = messages.size();
        // Inserting at index 0 puts the older messages ahead of the ones already shown.
        final boolean contains = fragment.messageList.addAll(0, messages);
        final boolean isFirstView = oldestMsgId == 0;
        fragment.post(
                new HistoryLoadedRunnable(this, isFirstView, count, contains));

    }

}
