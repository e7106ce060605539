package com.alnevio.online.utils;

/**
 * Runs every 100 ms on the main thread while recording: counts the elapsed time, carries out a stop
 * that came before recording began, and stops and sends at the maximum length.
 */
class RecordTimerTask implements Runnable {
	final MediaRecorderUtil recorder;

	RecordTimerTask(MediaRecorderUtil recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		if (!recorder.recording.get()) {
			return;
		}
		if (recorder.stopRequested) {
			recorder.stopRecording(false);
			return;
		}
		recorder.elapsedMs += MediaRecorderUtil.TIMER_STEP_MS;
		if (recorder.elapsedMs >= MediaRecorderUtil.MAX_RECORD_MS) {
			recorder.stopRecording(true);
			return;
		}
		recorder.handler.postDelayed(this, MediaRecorderUtil.TIMER_STEP_MS);
	}
}
