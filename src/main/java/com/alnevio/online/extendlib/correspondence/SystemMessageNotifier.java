package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.listener.GroupMessageCallBack;

import java.util.ArrayList;

/**
 * Hands a new system or dynamic message to the screens registered for that kind.
 */
class SystemMessageNotifier implements Runnable {
	final ArrayList callBacks;
	final Message message;

	SystemMessageNotifier(ArrayList callBacks, Message message) {
		this.callBacks = callBacks;
		this.message = message;
	}

	@Override
	public void run() {
		for (Object callBack : new ArrayList(callBacks)) {
			((GroupMessageCallBack) callBack).onGroupMessage(message);
		}
	}
}
