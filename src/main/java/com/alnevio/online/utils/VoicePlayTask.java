package com.alnevio.online.utils;

import android.media.MediaPlayer;

import com.alnevio.online.domain.Message;

import java.util.concurrent.Semaphore;

/**
 * Plays one voice message from its content path, blocking the running thread on the done semaphore
 * until that semaphore is released. It reports start and end to the owner's listener, counts
 * active plays across the owner, and can delete the file afterwards.
 */
class VoicePlayTask implements Runnable {
	final VoiceHelper owner;

	private Message voiceItem;

	private MediaPlayer player;

	Semaphore done;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;

	public VoicePlayTask(VoiceHelper voiceHelper, Message voiceItem) {
		owner = voiceHelper;
		// With zero initial permits, the acquire in run blocks until another release hands over a
		// permit.
		done = new Semaphore(0, true);
		completionListener = new PlayCompletionHandler(this);
		errorListener = new PlayErrorHandler(this);
		this.voiceItem = voiceItem;
	}

	@Override
	public void run() {
		final long msgId = voiceItem.getMsgId();
		final String path = voiceItem.getContent();

		try {

			// The count is raised before anything can throw, so the decrement in finally always
			// balances it.
			owner.activeCount.incrementAndGet();
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(errorListener);
			player.setDataSource(path);
			player.prepare();
			player.start();
			if(owner.listener != null){
				owner.listener.onVoiceStart(msgId, voiceItem.getExtra(), player.getDuration());
			}
			done.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(owner.listener != null){
				owner.listener.onVoiceEnd(msgId);
			}
			// When the last active task ends, onAllVoiceEnd is reported after this task's own
			// onVoiceEnd.
			if (owner.activeCount.decrementAndGet() == 0 && owner.listener != null) {
				owner.listener.onAllVoiceEnd();
			}
			if (player != null) {
				player.stop();
				player.release();
			}

			// Releasing here leaves a permit, so any later acquire on done returns at once.
			done.release();

			if (owner.deleteAfterPlay) {
				FileUtils.deleteRecursively(path);
			}
		}
	}
}
