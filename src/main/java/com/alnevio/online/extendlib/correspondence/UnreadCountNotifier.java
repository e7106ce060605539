package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.UnReadMsgNumChangeListener;

import java.util.ArrayList;

/**
 * Tells the listeners that the unread message counts changed.
 */
class UnreadCountNotifier implements Runnable {
	final ConnectManager manager;

	UnreadCountNotifier(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.unReadNumChangeListeners)) {
			((UnReadMsgNumChangeListener) listener).onUnReadMsgNumChanged();
		}
	}
}
