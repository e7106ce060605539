// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.interfaces;

import ZXIN.RelationInfoMsg;

/** from: the user who sent the event; del: 1 when the relation was removed, else 0. */
public interface OnFriendMessageListener {
	void addFriendInviteMsg(long from, long del, RelationInfoMsg msg);

	void addFriendMsgRefused(long from, long del, RelationInfoMsg msg);

	void addFriendMsgAccepted(long from, long del, RelationInfoMsg msg);
}
