package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;

/**
 * Hands a finished private file message to the screens registered for that user.
 */
class ChatMessagePoster extends MessageCallBackNotifier {

	ChatMessagePoster(ConnectManager connectManager, long uid, Message message) {
		super(connectManager, uid, message);
	}
}
