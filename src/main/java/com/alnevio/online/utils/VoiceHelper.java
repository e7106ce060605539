package com.alnevio.online.utils;

import com.alnevio.interfaces.OnVoiceCallBackListener;
import com.alnevio.online.domain.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays the voice chat group's voice messages one after another (one VoicePlayTask each, on one
 * thread) and tells the listener; each file is deleted after it has been played.
 */
public class VoiceHelper {
	final AtomicInteger activeCount = new AtomicInteger(0);
	final boolean deleteAfterPlay = true;
	OnVoiceCallBackListener listener;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public void setCallBackListener(OnVoiceCallBackListener listener) {
		this.listener = listener;
	}

	public void play(Message message) {
		executor.execute(new VoicePlayTask(this, message));
	}

	/** Stops the message playing now and drops the waiting ones. */
	public void release() {
		executor.shutdownNow();
	}
}
