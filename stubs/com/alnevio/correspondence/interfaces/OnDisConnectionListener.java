// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** kicked true: the session was ended (same user signed in elsewhere, or kicked); false: the connection dropped. */
public interface OnDisConnectionListener {
	void onDisconnect(boolean kicked);
}
