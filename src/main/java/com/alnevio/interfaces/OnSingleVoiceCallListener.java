package com.alnevio.interfaces;

/**
 * Playback of one voice file.
 */
public interface OnSingleVoiceCallListener {
	void onVoiceStart(long playId, int durationMs);

	void onVoiceEnd(long playId);
}
