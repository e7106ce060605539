// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

public interface OnLoginListener {
	void onLoginSuccessed(long loginId);

	void onLoginFailed(String error, boolean isKick);
}
