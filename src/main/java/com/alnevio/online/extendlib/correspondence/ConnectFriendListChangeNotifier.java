package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.FriendListChangeListener;

import java.util.ArrayList;

/**
 * Tells the friend list screens that the friend list changed.
 */
class ConnectFriendListChangeNotifier implements Runnable {
	final ConnectManager manager;
	final boolean isRefresh;

	ConnectFriendListChangeNotifier(ConnectManager connectManager, boolean isRefresh) {
		manager = connectManager;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.friendListChangeListeners)) {
			((FriendListChangeListener) listener).onFriendListUpdated(isRefresh);
		}
	}
}
