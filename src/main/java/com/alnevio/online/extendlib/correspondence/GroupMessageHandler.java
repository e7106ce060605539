package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.type.MessageType2;

/**
 * Plays the voice messages other members send to the voice chat group.
 */
class GroupMessageHandler implements GroupMessageCallBack {
	final BuiltConnectManager manager;

	GroupMessageHandler(BuiltConnectManager builtConnectManager) {
		manager = builtConnectManager;
	}

	@Override
	public void onGroupMessage(Message message) {
		if (message != null && message.getMsgContentType() == MessageType2.VOICE && !message.isOneSelf()
				&& manager.voiceHelper != null) {
			manager.voiceHelper.play(message);
		}
	}
}
