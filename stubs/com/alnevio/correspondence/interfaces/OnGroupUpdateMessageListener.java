// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

public interface OnGroupUpdateMessageListener {
	/** Name or head of the group changed. */
	void onGroupUpdate(long grpId);

	void onUserAddGroupUpdate(long snd, long grpId, long[] users, long time);

	/** users left (byHost false) or were kicked by the host (byHost true). */
	void onUserExitGroupUpdate(long snd, long grpId, long[] users, boolean byHost, long time);
}
