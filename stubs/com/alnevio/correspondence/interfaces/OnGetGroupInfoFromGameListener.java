// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** The hall group of a game server/area. */
public interface OnGetGroupInfoFromGameListener {
	void onSuccessed(long grpId);

	void onFailed(String error);
}
