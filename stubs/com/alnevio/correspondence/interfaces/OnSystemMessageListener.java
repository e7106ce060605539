// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** A system push (isDynamic false) or a dynamic/news push (isDynamic true). */
public interface OnSystemMessageListener {
	void processSystemMessage(long msgId, String title, String content, String extra,
			boolean isDynamic, long sendTime);
}
