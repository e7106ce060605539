package com.alnevio.interfaces;

/**
 * A speech message being recorded: started, failed, and its duration and recognised text.
 */
public interface OnSpeechListener {
	void onSpeechStart();

	void onSpeechError();

	void onSpeechResult(long durationMs, String text);
}
