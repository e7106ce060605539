package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.ChatManager;

/**
 * Signs the stopped built manager's chat client out and closes it off the calling thread.
 */
class StopConnectThread extends Thread {
	final BuiltConnectManager manager;
	final ChatManager chatManager;

	StopConnectThread(BuiltConnectManager connectManager) {
		manager = connectManager;
		chatManager = connectManager.chatManager;
		connectManager.chatManager = null;
	}

	@Override
	public void run() {
		chatManager.close();
	}
}
