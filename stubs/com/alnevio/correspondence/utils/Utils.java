// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.utils;

public class Utils {
	private static long lastId;

	/**
	 * A new message id, unique in this process and increasing: the current time in microseconds,
	 * or one more than the last id. The seed (a user id) does not change the id.
	 */
	public static synchronized long createMsgID(long seed) {
		lastId = Math.max(System.currentTimeMillis() * 1000L, lastId + 1);
		return lastId;
	}
}
