package com.alnevio.online.utils;

/**
 * Ends a recording without sending it.
 */
class RecordStopTask implements Runnable {
	final MediaRecorderUtil recorder;

	RecordStopTask(MediaRecorderUtil recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopRecording(false);
	}
}
