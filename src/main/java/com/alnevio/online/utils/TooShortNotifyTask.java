package com.alnevio.online.utils;

import android.widget.Toast;

/**
 * Tells the user the recording was too short to send.
 */
class TooShortNotifyTask implements Runnable {
	final RecordFinishThread thread;

	TooShortNotifyTask(RecordFinishThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		Toast.makeText(thread.recorder.activity, LocaleStrings.getString("record_too_short"), Toast.LENGTH_SHORT).show();
	}
}
