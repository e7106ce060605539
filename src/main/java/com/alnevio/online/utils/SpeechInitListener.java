package com.alnevio.online.utils;

import com.iflytek.cloud.InitListener;

/**
 * Logs a recognizer that failed to initialise.
 */
class SpeechInitListener implements InitListener {
	final SpeechUtils owner;

	SpeechInitListener(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onInit(int code) {
		if (code != 0) {
			LogUtil.logDebug("SpeechRecognizer init failed: " + code);
		}
	}
}
