package com.alnevio.online.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计：事件和页面进出记在本地（getRecords）并写日志，不上报
 */
public class Analytics {
	private static final List<String> records = new ArrayList<String>();

	public static void onEvent(Context context, String event) {
		record("event " + event);
	}

	public static void recordEvent(Context context, String event) {
		record("event " + event);
	}

	public static void pageStart(String page) {
		record("pageStart " + page);
	}

	public static void pageEnd(String page) {
		record("pageEnd " + page);
	}

	/**
	 * 记下的条目，按发生顺序，如 "event click_Map"、"pageStart ChatFragment"
	 */
	public static List<String> getRecords() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}

	static void clear() {
		synchronized (records) {
			records.clear();
		}
	}

	private static void record(String entry) {
		synchronized (records) {
			records.add(entry);
		}
		Log.d("SocialSdk-Online", "analytics: " + entry);
	}
}
