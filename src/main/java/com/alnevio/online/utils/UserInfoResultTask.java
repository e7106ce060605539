package com.alnevio.online.utils;

import com.alnevio.online.domain.UserInfo;

/**
 * 交付用户资料：有资料时 onSuccess，否则 onFailed
 */
class UserInfoResultTask implements Runnable {
	final UserInfoCallBack callBack;
	final UserInfo userInfo;

	UserInfoResultTask(UserInfoCallBack callBack, UserInfo userInfo) {
		this.callBack = callBack;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		if (userInfo != null) {
			callBack.onSuccess(userInfo);
		} else {
			callBack.onFailed();
		}
	}
}
