package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.ChatManager;

/**
 * Closes a replaced chat client instance off the calling thread.
 */
class ChatManagerReleaser extends Thread {
	final ConnectManager manager;
	final ChatManager chatManager;

	ChatManagerReleaser(ConnectManager connectManager, ChatManager chatManager) {
		manager = connectManager;
		this.chatManager = chatManager;
	}

	@Override
	public void run() {
		if (chatManager != null) {
			chatManager.close();
		}
	}
}
