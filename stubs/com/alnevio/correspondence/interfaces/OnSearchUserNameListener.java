// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

public interface OnSearchUserNameListener {
	void onFailed(String error);

	void onSuccessed(long[] userIds);
}
