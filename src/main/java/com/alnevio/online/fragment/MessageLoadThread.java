package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;

import java.util.LinkedList;

class MessageLoadThread extends Thread {
	
	final ChatFragment fragment;
	
	MessageLoadThread(ChatFragment fragment) {
		this.fragment = fragment;
		fragment.threadInQueue(this);
	}
	
	@Override
	public void run() {
		if (fragment.connectManager == null) {
			return;
		}
		
		// Time of the oldest loaded message. 0 means nothing is loaded yet, and it also marks the
		// load as the first one (isNew).
		long lastTime = 0;
		if (fragment.messages.isEmpty() || fragment.messages.getFirst() == null) {
		} else {
			lastTime = ((Message) fragment.messages.getFirst()).getTime();
		}
		
		LinkedList histories = null;
		// Any chat type other than CHAT_USER is loaded as a group chat.
		switch (fragment.chatType) {
			case CHAT_USER:
				histories = fragment.connectManager.getMessageList(fragment.chatUserId, lastTime);
				break;
			default:
				histories = fragment.connectManager.getGroupMessageList(fragment.groupId, lastTime);
				break;
		}
		
		int offset = histories.size();
		// Older history goes in front at index 0, and offset is the number of messages inserted.
		// The list is the one the message list shows: it is changed on the main thread only.
		boolean success = !histories.isEmpty();
		boolean isNew = lastTime == 0;
		fragment.post(new MessageLoadedRunnable(this, isNew, offset, success, histories));
	}
}
