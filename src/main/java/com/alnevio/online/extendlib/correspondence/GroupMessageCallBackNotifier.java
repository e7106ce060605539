package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.listener.GroupMessageCallBack;

import java.util.ArrayList;

/**
 * Hands a group message to the screens registered for that group.
 */
class GroupMessageCallBackNotifier implements Runnable {
	final ConnectManager manager;
	final long gid;
	final Message message;

	GroupMessageCallBackNotifier(ConnectManager connectManager, long gid, Message message) {
		manager = connectManager;
		this.gid = gid;
		this.message = message;
	}

	@Override
	public void run() {
		ArrayList callBacks = (ArrayList) manager.groupMessageCallBackMap.get(gid);
		if (callBacks == null) {
			return;
		}
		for (Object callBack : new ArrayList(callBacks)) {
			((GroupMessageCallBack) callBack).onGroupMessage(message);
		}
	}
}
