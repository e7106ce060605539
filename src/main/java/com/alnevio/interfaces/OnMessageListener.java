package com.alnevio.interfaces;

/**
 * Messages handed to the game: text messages, and voice messages with their file.
 */
public interface OnMessageListener {
	void onMessage(long grpId, long msgId, String content, String extra, long time);

	void onVoiceMessage(long grpId, long msgId, String path, String url, long durationMs, String extra, long time);
}
