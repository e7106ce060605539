package com.alnevio.online.utils;

/**
 * Gives the speech listener the duration and the recognized text of the message being sent.
 */
class VoiceResultRunnable implements Runnable {
	final VoiceSendThread thread;
	final long duration;
	final String text;

	VoiceResultRunnable(VoiceSendThread thread, long duration, String text) {
		this.thread = thread;
		this.duration = duration;
		this.text = text;
	}

	@Override
	public void run() {
		thread.owner.listener.onSpeechResult(duration, text);
	}
}
