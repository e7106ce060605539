package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.ChatMessageListener;

/**
 * Redraws the open chat of a group after one of its file messages changed (progress, failure).
 */
class GroupChangedRunnable implements Runnable {
	final ConnectManager manager;
	final long grpId;

	GroupChangedRunnable(ConnectManager connectManager, long grpId) {
		manager = connectManager;
		this.grpId = grpId;
	}

	@Override
	public void run() {
		ChatMessageListener listener = (ChatMessageListener) manager.messageStatusInterfaces.get("grp" + grpId);
		if (listener != null) {
			listener.updateTitle();
		}
	}
}
