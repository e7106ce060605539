package com.alnevio.online.utils;

import android.app.Activity;

/**
 * 记住当前界面，给出其窗口的宽高
 */
public class ActivityUtils {
	static Activity activity;

	public static void init(Activity activity) {
		ActivityUtils.activity = activity;
	}

	public static int getScreenWidth() {
		return AppUtils.getActivityWidth(activity);
	}

	public static int getScreenHeight() {
		return AppUtils.getActivityHeight(activity);
	}
}
