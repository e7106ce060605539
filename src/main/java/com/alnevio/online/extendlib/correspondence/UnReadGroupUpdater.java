package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.UnReadMsgNumChangeListener;

import java.util.ArrayList;

/**
 * Tells the listeners that the group unread counts changed.
 */
class UnReadGroupUpdater implements Runnable {
	final ConnectManager manager;

	UnReadGroupUpdater(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.unReadNumChangeListeners)) {
			((UnReadMsgNumChangeListener) listener).onUnReadMsgNumChanged();
		}
	}
}
