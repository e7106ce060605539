/*
 * Reports a chat manager send result back to the task's ConnectManager through
 * updateMessageStatus, with the task's message and callback. On success the server time is stored
 * on the message first, which also recomputes its display time.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;

class SendMsgResultListener implements OnSendMsgResultListener {
	final SendMsgTask task;

	SendMsgResultListener(SendMsgTask sendMsgTask) {
		task = sendMsgTask;
	}

	@Override
	public void onFailed(String failReason) {
		task.manager.updateMessageStatus(task.message, false, task.callBack);
	}

	@Override
	public void onSuccessed(long Time) {
		task.message.setTime(Time);
		task.manager.updateMessageStatus(task.message, true, task.callBack);
	}
}
