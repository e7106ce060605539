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

	/** Posts the result to callBack on the manager's main thread; no callback, nothing to tell. */
	static void post(ConnectManager manager, CallBack callBack, String error) {
		if (callBack != null) {
			manager.mainHandler.post(new CallBackResultPoster(callBack, error));
		}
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
