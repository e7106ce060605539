package com.alnevio.online.utils;

/**
 * Tells the speech listener that recording failed.
 */
class ErrorCallbackTask implements Runnable {
	final SpeechUtils owner;

	ErrorCallbackTask(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.onSpeechError();
	}
}
