// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** Result of ChatManager.createGroup: the new group id. */
public interface OnCreateGroupListener {
	void onSuccessed(long grpId);

	void onFailed(String error);
}
