package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.OnMessageListener;

import java.util.ArrayList;

/**
 * Hands a voice message (sent or received) to the game's message listeners.
 */
class VoiceMessageDispatchTask implements Runnable {
	final BuiltConnectManager manager;
	final long grpId;
	final long msgId;
	final String path;
	final String url;
	final long duration;
	final String extra;
	final long time;

	VoiceMessageDispatchTask(BuiltConnectManager builtConnectManager, long grpId, long msgId, String path, String url,
			long duration, String extra, long time) {
		manager = builtConnectManager;
		this.grpId = grpId;
		this.msgId = msgId;
		this.path = path;
		this.url = url;
		this.duration = duration;
		this.extra = extra;
		this.time = time;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.messageListeners)) {
			((OnMessageListener) listener).onVoiceMessage(grpId, msgId, path, url, duration, extra, time);
		}
	}
}
