// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** The user is no longer in group grpId (the group was dissolved). */
public interface OnGroupMoveMessageListener {
	void onGroupMove(long grpId);
}
