package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.ChatMessageListener;
import com.alnevio.online.listener.GroupMessageCallBack;

/**
 * Redraws a chat screen whose shown message got a new status. The callback is the screen that was
 * registered as a ChatMessageListener.
 */
class GroupMessageNotifier implements Runnable {
	final ConnectManager manager;
	final GroupMessageCallBack callBack;

	GroupMessageNotifier(ConnectManager connectManager, GroupMessageCallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		((ChatMessageListener) callBack).updateTitle();
	}
}
