package com.alnevio.online.utils;

class UserInfoStartTask implements Runnable {
	final UserInfoCallBack callBack;

	UserInfoStartTask(UserInfoCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void run() {
		callBack.onStart();
	}
}
