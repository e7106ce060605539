package com.alnevio.online.utils;

/**
 * Hands a finished recording to the screen that sends it.
 */
class NotifyFinishTask implements Runnable {
	final RecordFinishThread thread;

	NotifyFinishTask(RecordFinishThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.recorder.uiCallback.onMediaRecorderSuccess(thread.filePath, thread.elapsedMs);
	}
}
