package com.alnevio.online.utils;

import android.media.MediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClickUtils {
	private static long lastClickTime = 0;

	/**
	 * 距上次点击不足 500 毫秒
	 */
	public static boolean isFastClick() {
		return isFastClick(500);
	}

	/**
	 * 距上次点击不足 interval 毫秒时返回 true；否则记下这次点击
	 */
	public static synchronized boolean isFastClick(long interval) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static synchronized void reset() {
		lastClickTime = 0;
	}

	/**
	 * 录音紧跟在一次点击后（150 毫秒内）开始时，先等一等，以免录进点击声
	 */
	public static synchronized boolean needsStartDelay() {
		return System.currentTimeMillis() - lastClickTime < 150;
	}

	/**
	 * 消息时间的显示：当天 "HH:mm"，当年 "MM-dd HH:mm"，其他 "yyyy-MM-dd HH:mm"
	 */
	public static String formatShowTime(long now, long time) {
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(now);
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(time);
		String pattern;
		if (current.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (current.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 语音文件的时长（毫秒）；读不出时返回 0
	 */
	public static long getVoiceDuration(String path) {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			return Math.max(mp.getDuration(), 0);
		} catch (Exception e) {
			LogUtil.logDebug(e.toString());
			return 0;
		} finally {
			mp.release();
		}
	}

	/**
	 * 同 getVoiceDuration
	 */
	public static long parseDuration(String path) {
		return getVoiceDuration(path);
	}
}
