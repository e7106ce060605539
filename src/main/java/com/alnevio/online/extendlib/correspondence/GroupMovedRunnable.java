package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.ChatMessageListener;

/**
 * Redraws the open private chat with a user after one of its file messages changed.
 */
class GroupMovedRunnable implements Runnable {
	final ConnectManager manager;
	final long uid;

	GroupMovedRunnable(ConnectManager connectManager, long uid) {
		manager = connectManager;
		this.uid = uid;
	}

	@Override
	public void run() {
		ChatMessageListener listener = (ChatMessageListener) manager.messageStatusInterfaces.get("user" + uid);
		if (listener != null) {
			listener.updateTitle();
		}
	}
}
