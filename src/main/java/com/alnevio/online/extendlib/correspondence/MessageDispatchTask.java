package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.OnMessageListener;

import java.util.ArrayList;

/**
 * Hands a received text message to the game's message listeners.
 */
class MessageDispatchTask implements Runnable {
	final BuiltConnectManager manager;
	final long grpId;
	final long msgId;
	final String content;
	final String extra;
	final long time;

	MessageDispatchTask(BuiltConnectManager builtConnectManager, long grpId, long msgId, String content, String extra,
			long time) {
		manager = builtConnectManager;
		this.grpId = grpId;
		this.msgId = msgId;
		this.content = content;
		this.extra = extra;
		this.time = time;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.messageListeners)) {
			((OnMessageListener) listener).onMessage(grpId, msgId, content, extra, time);
		}
	}
}
