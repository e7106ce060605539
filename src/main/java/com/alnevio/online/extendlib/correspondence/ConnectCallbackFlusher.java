package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.GroupMoveCallBack;

import java.util.ArrayList;

/**
 * The user left or was removed from a group: the screens of that group hear it and its callbacks
 * are dropped.
 */
class ConnectCallbackFlusher implements Runnable {
	final ConnectManager manager;
	final long grpId;

	ConnectCallbackFlusher(ConnectManager connectManager, long grpId) {
		manager = connectManager;
		this.grpId = grpId;
	}

	@Override
	public void run() {
		ArrayList callBacks = (ArrayList) manager.groupMoveCallBackMap.remove(grpId);
		manager.groupMessageCallBackMap.remove(grpId);
		if (callBacks == null) {
			return;
		}
		for (Object callBack : callBacks) {
			((GroupMoveCallBack) callBack).onGroupRemoved();
		}
	}
}
