// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** Result of ChatManager.getRecommendFriends: one page of user ids. */
public interface OnRecommendFriendsListener {
	void onSuccessed(long[] userIds);

	void onFailed(String error);
}
