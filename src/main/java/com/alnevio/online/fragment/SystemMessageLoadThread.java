package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;

import java.util.LinkedList;

/**
 * Fetches the SYS messages older than the oldest one held and posts them to be appended.
 */
class SystemMessageLoadThread extends Thread {
    final SystemMessageFragment owner;

    SystemMessageLoadThread(SystemMessageFragment fragment) {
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
        LinkedList<Message> newMessages = owner.connectManager.getMessageListByMessageType(MessageType.SYS, lastId);
        // The list backs the page's ListView: the posted task appends them on the main thread.
        owner.post(new SystemMessagePostTask(this, newMessages));
    }
}
