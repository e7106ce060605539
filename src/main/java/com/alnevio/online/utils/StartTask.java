package com.alnevio.online.utils;

/**
 * Records a speech message; record() blocks until the speech is stopped.
 */
class StartTask extends Thread {
	final SpeechUtils owner;

	StartTask(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.record();
	}
}
