package com.alnevio.online.utils;

/**
 * Tells the speech listener that recording has started.
 */
class StartCallbackTask implements Runnable {
	final SpeechUtils owner;

	StartCallbackTask(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.onSpeechStart();
	}
}
