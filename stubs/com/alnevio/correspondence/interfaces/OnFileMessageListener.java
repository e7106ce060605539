// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

import ZXIN.STMTYPE;

/**
 * A file message: processMessage first, then processMessageProgress (percent) while it downloads,
 * then processMessageFinished with the local path and the server url, or processMessageFailed.
 */
public interface OnFileMessageListener {
	void processMessage(long msgId, long gid, long snd, String remark, long rcv, boolean needRsp,
			boolean isAt, STMTYPE type, long sendTime);

	void processMessageProgress(long msgId, int percent);

	void processMessageFailed(long msgId);

	void processMessageFinished(long msgId, String path, String url);
}
