package com.alnevio.online.utils;

import com.alnevio.online.domain.UserInfo;

/**
 * 用户资料加载回调，UserInfoCache 在调用方给的线程上调用
 */
public interface UserInfoCallBack {
	void onStart();

	void onSuccess(UserInfo userInfo);

	void onFailed();
}
