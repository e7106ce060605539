package com.alnevio.interfaces;

/**
 * Result of each login to the chat server, the first one and every reconnection.
 */
public interface OnReLoginListener {
	void onReLoginSuccessed();

	void onReLoginFailed(String error, boolean kicked);
}
