package com.alnevio.online.utils;

import com.alnevio.interfaces.CallBack;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.domain.Message;

/**
 * Turns the send result of a recording (status 1 = sent) into the result callback, if any.
 */
class RecordSendCallBack implements CallBack {
	final Message message;
	final OnResultCallBack callBack;

	RecordSendCallBack(Message message, OnResultCallBack callBack) {
		this.message = message;
		this.callBack = callBack;
	}

	@Override
	public void onCall() {
		if (callBack == null) {
			return;
		}
		if (message.getStatus() == 1) {
			callBack.onSuccessed();
		} else {
			callBack.onFailed("发送消息失败");
		}
	}
}
