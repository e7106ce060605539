package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

/**
 * Result of changing a group head image, handed to the caller on the main thread.
 */
class GroupHeadCallBack implements CallBack {
	final ConnectManager manager;
	final CallBack callBack;

	GroupHeadCallBack(ConnectManager connectManager, CallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed() {
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
