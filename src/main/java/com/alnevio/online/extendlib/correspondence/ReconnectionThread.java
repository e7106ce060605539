package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.utils.LogUtil;

/**
 * Logs in again after the connection dropped, waiting longer after each failed try (5 s more each
 * time, at most 60 s). It stops when asked to, once connected (onLoginSuccessed stops it) or
 * when the user was kicked.
 */
class ReconnectionThread extends Thread {
	final ConnectManager manager;
	private volatile boolean running = true;
	private int attempts;

	ReconnectionThread(ConnectManager connectManager) {
		manager = connectManager;
	}

	/**
	 * Whether this thread is still trying to reconnect.
	 */
	boolean isConnected() {
		return running;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running && !manager.disconnected) {
			attempts++;
			try {
				Thread.sleep(Math.min(attempts * 5000L, 60000L));
			} catch (InterruptedException e) {
				break;
			}
			if (!running || manager.disconnected) {
				break;
			}
			if (manager.chatManager != null && manager.chatManager.checkClientConnect()) {
				break;
			}
			LogUtil.logDebug("ReconnectionThread attempt " + attempts);
			manager.startConnect();
		}
		running = false;
	}
}
