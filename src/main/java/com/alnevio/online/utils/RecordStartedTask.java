package com.alnevio.online.utils;

/**
 * Tells the send listener that recording has started.
 */
class RecordStartedTask implements Runnable {
	final RecordStartThread thread;

	RecordStartedTask(RecordStartThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.recorder.sendListener.onSpeechStart();
	}
}
