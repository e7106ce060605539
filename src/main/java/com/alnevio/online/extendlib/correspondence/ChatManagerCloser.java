package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.ChatManager;

/**
 * Signs the stopped manager's (or built manager's) chat client out and closes it off the calling
 * thread.
 */
class ChatManagerCloser extends Thread {
	final ConnectManager manager;
	final ChatManager chatManager;

	ChatManagerCloser(ConnectManager connectManager) {
		manager = connectManager;
		chatManager = connectManager.chatManager;
		connectManager.chatManager = null;
	}

	@Override
	public void run() {
		chatManager.close();
	}
}
