// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

import ZXIN.GroupInfo;

/** Result of ChatManager.selectGroupInfoById. */
public interface OnGroupInfoListener {
	void onSuccessed(GroupInfo group);

	void onFailed(String error);
}
