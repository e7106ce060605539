package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.CallBack;

/**
 * Tells the sender that its message was sent (or failed) on the main thread.
 */
class CallBackNotifier implements Runnable {
	final ConnectManager manager;
	final CallBack callBack;

	CallBackNotifier(ConnectManager connectManager, CallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		callBack.onCall();
	}
}
