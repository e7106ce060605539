package com.alnevio.online.utils;

/**
 * 退出登录时清理工具类持有的内存数据
 */
class CacheCleaner {

	static void clearAll() {
		ActivityUtils.activity = null;
		Analytics.clear();
	}
}
