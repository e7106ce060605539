package com.alnevio.online.utils;

import android.media.MediaPlayer;

/**
 * A voice message failed to play: its task finishes as if it had ended.
 */
class PlayErrorHandler implements MediaPlayer.OnErrorListener {
	final VoicePlayTask task;

	PlayErrorHandler(VoicePlayTask task) {
		this.task = task;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.logDebug("voice play error " + what + "/" + extra);
		task.done.release();
		return true;
	}
}
