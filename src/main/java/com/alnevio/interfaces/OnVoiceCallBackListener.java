package com.alnevio.interfaces;

/**
 * Playback of the voice chat group's messages, one after another.
 */
public interface OnVoiceCallBackListener {
	void onVoiceStart(long msgId, String extra, int durationMs);

	void onVoiceEnd(long msgId);

	void onAllVoiceEnd();
}
