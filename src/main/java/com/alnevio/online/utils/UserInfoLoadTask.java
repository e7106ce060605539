package com.alnevio.online.utils;

import android.os.Handler;

import com.alnevio.online.domain.UserInfo;

/**
 * 后台取用户资料，结果交给 handler 的线程
 */
class UserInfoLoadTask implements Runnable {
	final Handler handler;
	final long userId;
	final UserInfoCallBack callBack;

	UserInfoLoadTask(Handler handler, long userId, UserInfoCallBack callBack) {
		this.handler = handler;
		this.userId = userId;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		UserInfo userInfo = UserInfoCache.fetch(userId);
		handler.post(new UserInfoResultTask(callBack, userInfo));
	}
}
