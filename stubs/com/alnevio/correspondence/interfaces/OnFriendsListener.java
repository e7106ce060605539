// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

import ZXIN.FriendInfo;

/** Result of ChatManager.selectUserAllFriends. */
public interface OnFriendsListener {
	void onSuccessed(FriendInfo[] friends);

	void onFailed(String error);
}
