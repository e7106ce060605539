// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

public interface OnNoticeMessageListener {
	void processNoticeMessage(long msgId, long gid, long snd, String title, String content,
			String extra, long sendTime);
}
