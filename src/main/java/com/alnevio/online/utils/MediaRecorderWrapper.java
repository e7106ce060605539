package com.alnevio.online.utils;

import android.media.MediaRecorder;

/**
 * The recorder's MediaRecorder: an error while recording ends the recording without sending.
 */
class MediaRecorderWrapper extends MediaRecorder implements MediaRecorder.OnErrorListener {
	final MediaRecorderUtil owner;

	MediaRecorderWrapper(MediaRecorderUtil owner) {
		super();
		this.owner = owner;
		setOnErrorListener(this);
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		LogUtil.logDebug("MediaRecorder error " + what + "/" + extra);
		owner.handler.post(new RecordStopTask(owner));
	}
}
