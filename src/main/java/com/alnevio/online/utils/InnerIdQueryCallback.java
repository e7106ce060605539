package com.alnevio.online.utils;

import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.online.domain.Message;

/**
 * Sends a speech message to a game role once the role's chat id is known.
 */
class InnerIdQueryCallback implements OnGetBatchCTalkInnerIDListener {
	final VoiceSendThread thread;
	final Message message;
	final VoiceSendCallback callBack;

	InnerIdQueryCallback(VoiceSendThread thread, Message message, VoiceSendCallback callBack) {
		this.thread = thread;
		this.message = message;
		this.callBack = callBack;
	}

	@Override
	public void onGetBatchCTalkInnerSuccessed(long[] innerIds) {
		message.setToUserId(innerIds[0]);
		thread.owner.connectManager.sendMsg(message, callBack);
	}

	@Override
	public void onGetBatchCTalkInnerFailed(String error) {
		if (thread.callback != null) {
			thread.callback.onFailed(error);
		}
	}
}
