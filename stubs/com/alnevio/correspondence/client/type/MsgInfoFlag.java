// Stand-in for the chat client library (in-process replacement, see com.alnevio.correspondence.ChatServer).
package com.alnevio.correspondence.client.type;

/** Flag sent with a message: a plain message, a hall message, one that asks for a reply, a team message. */
public enum MsgInfoFlag {
	MSG_DEFAULT(0), MSG_HOTEL(1), MSG_REPLY(2), MSG_TEAM_ID(3);

	private final int value;

	MsgInfoFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
