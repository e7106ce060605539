package com.alnevio.online.utils;

/**
 * Runs every second on the main thread while a speech message is recorded: counts the recorded
 * milliseconds in tickCount and stops and sends the message at the maximum length.
 */
class SpeechTimeoutTask implements Runnable {
	static final int STEP_MS = 1000;
	static final int MAX_MS = 60000;

	final SpeechUtils owner;

	SpeechTimeoutTask(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.stopped) {
			return;
		}
		owner.tickCount += STEP_MS;
		if (owner.tickCount >= MAX_MS) {
			owner.stopSpeech(true, null);
			return;
		}
		owner.handler.postDelayed(this, STEP_MS);
	}
}
