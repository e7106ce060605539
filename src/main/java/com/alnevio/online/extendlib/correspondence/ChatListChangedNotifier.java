package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.ChatListListener;

import java.util.ArrayList;

/**
 * Tells the latest-message list screens to refresh.
 */
class ChatListChangedNotifier implements Runnable {
	final ConnectManager manager;

	ChatListChangedNotifier(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.chatListChangeListeners)) {
			((ChatListListener) listener).refreshList();
		}
	}
}
