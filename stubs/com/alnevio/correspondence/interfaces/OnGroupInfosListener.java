// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

import ZXIN.GroupInfo;

/** Result of ChatManager.selectGroupInfos: the groups the user is in. */
public interface OnGroupInfosListener {
	void onSuccessed(GroupInfo[] groups);

	void onFailed(String error);
}
