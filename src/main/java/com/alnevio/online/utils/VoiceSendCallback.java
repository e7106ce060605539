package com.alnevio.online.utils;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.domain.Message;

/**
 * Turns the send result of a speech message (status 1 = sent) into the caller's result callback.
 */
class VoiceSendCallback implements CallBack {
	final VoiceSendThread thread;
	final Message message;

	VoiceSendCallback(VoiceSendThread thread, Message message) {
		this.thread = thread;
		this.message = message;
	}

	@Override
	public void onCall() {
		if (message.getStatus() == 1) {
			thread.callback.onSuccessed();
		} else {
			thread.callback.onFailed("发送消息失败");
		}
	}
}
