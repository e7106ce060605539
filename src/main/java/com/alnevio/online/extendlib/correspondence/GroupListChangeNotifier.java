package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.ChatListListener;

import java.util.ArrayList;

/**
 * Tells the group list screens to refresh.
 */
class GroupListChangeNotifier implements Runnable {
	final ConnectManager manager;

	GroupListChangeNotifier(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.groupListChangeCallBacks)) {
			((ChatListListener) listener).refreshList();
		}
	}
}
