package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;

import java.util.LinkedList;

/**
 * Fetches DYNAMIC messages after the newest one held, appends them, and posts how many arrived.
 */
class LatestNewsLoadThread extends Thread {
    final LatestNewsFragment owner;

    public LatestNewsLoadThread(LatestNewsFragment fragment) {
        this.owner = fragment;
        owner.threadInQueue(this);
    }

    @Override
    public void run() {
        // With no messages held, the id passed stays 0.
        long lastId = 0;
        if (!owner.messages.isEmpty()) {
            Message last = owner.messages.getFirst();
            if (last != null) {
                lastId = owner.messages.getLast().getMsgId();
            }
        }
        LinkedList<Message> newMessages = owner.connectManager.getMessageListByMessageType(MessageType.DYNAMIC, lastId);
        owner.messages.addAll(newMessages);
        // Only the count is posted. The messages are already appended on this thread.
        final int newSize = newMessages.size();
        owner.post(new LatestNewsPostTask(this, newSize));
    }
}
