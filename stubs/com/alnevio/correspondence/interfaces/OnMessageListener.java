// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** A text or magic-face (isGif, content = the face) message. gid 0 = private message to rcv. */
public interface OnMessageListener {
	void processMessage(String content, long msgId, long gid, long snd, String remark, long rcv,
			boolean needRsp, boolean isNotice, long sendTime, boolean isGif);
}
