/*
 * When a clip finishes, this reports the end for the player's playId and releases the player. It
 * then asks the queued next message, if there is one, to play, so clips chain one after another.
 */
package com.alnevio.online.utils;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	VoicePlayCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(player.callback != null){
			player.callback.onVoiceEnd(player.playId);
		}
		player.release();
		
		if(player.nextMessage != null){
			player.nextMessage.playNext();
		}
	}
}
