package com.alnevio.online.utils;

import android.media.MediaPlayer;

/**
 * A voice message has played to its end: its task may finish.
 */
class PlayCompletionHandler implements MediaPlayer.OnCompletionListener {
	final VoicePlayTask task;

	PlayCompletionHandler(VoicePlayTask task) {
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		task.done.release();
	}
}
