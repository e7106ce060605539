// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** Told when the client signed in again by itself after the connection came back. */
public interface OnActionLoginListener {
	void onActionLoginSuccessed(long sdkUserId);
}
