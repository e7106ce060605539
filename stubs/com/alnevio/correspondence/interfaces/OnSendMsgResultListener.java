// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

public interface OnSendMsgResultListener {
	void onFailed(String error);

	/** serverTime: the time the server stamped on the message. */
	void onSuccessed(long serverTime);
}
