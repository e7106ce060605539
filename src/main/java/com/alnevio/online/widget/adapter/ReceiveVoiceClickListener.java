package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.Message;

/**
 * A tap on a received voice message plays it (or stops it) like a sent one; the first play marks
 * it read, which hides its unread dot.
 */
class ReceiveVoiceClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final Message message;
	final ChatViewHolder holder;

	ReceiveVoiceClickListener(ChatMessageAdapter adapter, Message message, ChatViewHolder holder) {
		this.owner = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!message.isRead()) {
			message.setRead(true);
			holder.voiceIconLeft.setVisibility(View.INVISIBLE);
		}
		SendVoiceClickListener.playOrStop(owner, message);
	}
}
