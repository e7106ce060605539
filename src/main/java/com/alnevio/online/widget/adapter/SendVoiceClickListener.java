package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.Message;
import com.alnevio.online.utils.VoicePlayer;

/**
 * A tap on a sent voice message plays it, or stops it if it is the one playing. The message is
 * read from the holder when tapped, since rows are rebound.
 */
class SendVoiceClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final ChatViewHolder holder;

	SendVoiceClickListener(ChatMessageAdapter adapter, ChatViewHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		playOrStop(owner, holder.message);
	}

	static void playOrStop(ChatMessageAdapter adapter, Message message) {
		VoicePlayer player = VoicePlayer.getInstance();
		if (message.isPlaying()) {
			player.stop();
			return;
		}
		player.stop();
		message.setPlaying(true);
		player.setCurrent(message, adapter);
		player.playFile(message.getContent());
	}
}
