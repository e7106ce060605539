package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

/**
 * The user left a group: the group leaves the group and latest-message lists, then the caller
 * hears the result.
 */
class ExitGroupCallBack implements CallBack {
	final ConnectManager manager;
	final CallBack callBack;
	final long grpId;

	ExitGroupCallBack(ConnectManager connectManager, CallBack callBack, long grpId) {
		manager = connectManager;
		this.callBack = callBack;
		this.grpId = grpId;
	}

	@Override
	public void onSuccessed() {
		manager.groupInfoMap.remove(grpId);
		manager.groupMsgMap.remove(grpId);
		manager.notifyChatListChanged();
		manager.updateChatList();
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
