package com.alnevio.online.utils;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Collects the recognized text of a speech message in resultBuffer.
 */
class SpeechRecognizerListener implements RecognizerListener {
	final SpeechUtils owner;

	SpeechRecognizerListener(SpeechUtils owner) {
		this.owner = owner;
	}

	@Override
	public void onBeginOfSpeech() {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		owner.resultBuffer.append(SpeechUtils.parseResult(result.getResultString()));
	}

	@Override
	public void onError(SpeechError error) {
		LogUtil.logDebug("speech recognition error " + error.getErrorCode() + ": " + error.getMessage());
	}
}
