package com.alnevio.online.utils;

import android.widget.Toast;

/**
 * Recording could not start: the dialog goes, the user and the send listener are told.
 */
class RecordFailedTask implements Runnable {
	final RecordStartThread thread;

	RecordFailedTask(RecordStartThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		MediaRecorderUtil recorder = thread.recorder;
		if (recorder.recordDialog != null) {
			recorder.recordDialog.dismiss();
		}
		Toast.makeText(recorder.activity, LocaleStrings.getString("record_failed"), Toast.LENGTH_SHORT).show();
		if (recorder.sendListener != null) {
			recorder.sendListener.onSpeechError();
		}
	}
}
