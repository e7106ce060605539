// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

/** The user was put into group grpId by "from" together with users. grpName is the group id as sent by the server. */
public interface OnInviteMessageListener {
	void processInviteMessage(long msgId, long grpId, long grpName, long[] users, String msg, long from);
}
