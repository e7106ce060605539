package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.listener.GroupMessageCallBack;

import java.util.ArrayList;

/**
 * Hands a private message to the screens registered for that user.
 */
class MessageCallBackNotifier implements Runnable {
	final ConnectManager manager;
	final long uid;
	final Message message;

	MessageCallBackNotifier(ConnectManager connectManager, long uid, Message message) {
		manager = connectManager;
		this.uid = uid;
		this.message = message;
	}

	@Override
	public void run() {
		ArrayList callBacks = (ArrayList) manager.messageCallBackMap.get(uid);
		if (callBacks == null) {
			return;
		}
		for (Object callBack : new ArrayList(callBacks)) {
			((GroupMessageCallBack) callBack).onGroupMessage(message);
		}
	}
}
