/*
 * Error listener for a VoicePlayer's MediaPlayer. A dead media server is reported as the end of
 * the current play id and marked as handled. Any other error resets the views, notifies the error
 * callback and returns false, so MediaPlayer then goes on to its completion handling.
 */
package com.alnevio.online.utils;

import android.media.MediaPlayer;

class VoiceErrorListener implements MediaPlayer.OnErrorListener {

	VoiceErrorListener(VoicePlayer player) {
		owner = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			if (owner.callback != null) {
				owner.callback.onVoiceEnd(owner.playId);
			}
			return true;
		}
		
		owner.updateViews(false);
		if (owner.errorCallback != null) {
			owner.errorCallback.onPlayError();
		}
		
		return false;
	}

	final VoicePlayer owner;
}
