package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.CallBack;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.domain.Message;

/**
 * Turns the send result of a game message (status 1 = sent) into the game's result callback.
 */
class TextSendCallBack implements CallBack {
	final BuiltConnectManager manager;
	final Message message;
	final OnResultCallBack callBack;

	TextSendCallBack(BuiltConnectManager builtConnectManager, Message message, OnResultCallBack callBack) {
		manager = builtConnectManager;
		this.message = message;
		this.callBack = callBack;
	}

	@Override
	public void onCall() {
		if (message.getStatus() == 1) {
			callBack.onSuccessed();
		} else {
			callBack.onFailed("发送消息失败");
		}
	}
}
