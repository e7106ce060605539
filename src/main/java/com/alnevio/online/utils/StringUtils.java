package com.alnevio.online.utils;

public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只含空白（包括全角空格）
	 */
	public static boolean isBlank(CharSequence str) {
		return isEmpty(trim(str == null ? null : str.toString()));
	}

	/**
	 * null、空白或文字 "null"
	 */
	public static boolean isEmptyText(CharSequence str) {
		return isBlank(str) || "null".equals(trim(str.toString()));
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 空白，或含控制字符、表情（代理对）等不能显示的字符
	 */
	public static boolean isIllegalText(String str) {
		if (isBlank(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isISOControl(c) || Character.isSurrogate(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * null 变为空串
	 */
	public static String normalize(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 去掉首尾空白（包括全角空格），null 变为空串
	 */
	public static String trim(String str) {
		if (str == null) {
			return "";
		}
		int start = 0;
		int end = str.length();
		while (start < end && (Character.isWhitespace(str.charAt(start)) || str.charAt(start) == '\u3000')) {
			start++;
		}
		while (end > start && (Character.isWhitespace(str.charAt(end - 1)) || str.charAt(end - 1) == '\u3000')) {
			end--;
		}
		return str.substring(start, end);
	}
}
