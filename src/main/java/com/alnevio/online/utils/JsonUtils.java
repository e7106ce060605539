package com.alnevio.online.utils;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 字段缺失或为 null 时返回 defaultValue
	 */
	public static String getString(JSONObject json, String name, String defaultValue) {
		if (json == null || !json.has(name) || json.isNull(name)) {
			return defaultValue;
		}
		return json.optString(name, defaultValue);
	}
}
