package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

/**
 * Hands a chat client result to the caller's callback on the main thread: success when error is
 * null, failure otherwise.
 */
class CallBackResultPoster implements Runnable {
	final CallBack callBack;
	final String error;

	CallBackResultPoster(CallBack callBack, String error) {
		this.callBack = callBack;
		this.error = error;
	}

	@Override
	public void run() {
		if (error == null) {
			callBack.onSuccessed();
		} else {
			callBack.onFailed(error);
		}
	}
}
