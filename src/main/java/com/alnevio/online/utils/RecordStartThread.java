/*
 * Starts a microphone recording on a background thread. It applies an optional short delay, resets
 * the recorder, and configures AMR-NB output to a new file under the voice directory. After a
 * successful start it marks recording, schedules the timer task and holds a dim-screen wake lock.
 * A failed start is retried once by re-running the whole sequence; any other failure posts a
 * failure task, notifies the callback and resets the recorder.
 */
package com.alnevio.online.utils;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.alnevio.online.config.StoragePaths;

import java.io.File;
import java.util.UUID;

class RecordStartThread extends Thread {
	final MediaRecorderUtil recorder;
	/**
	 * Cleared before the single retry so a second start failure is rethrown rather than looping.
	 */
	boolean retryOnStartFailure = true;
	
	RecordStartThread(MediaRecorderUtil recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void run() {
		if (ClickUtils.needsStartDelay()) {
			try {
				// An interrupted delay reports the failure and returns before any recorder is
				// created.
				sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if(recorder.callback != null){
					recorder.callback.onFailed(e.toString());
				}
				return;
			}
		}
		
		recorder.elapsedMs = 0;
		recorder.reset();
		if (recorder.sendListener != null) {
			recorder.handler.post(new RecordStartedTask(this));
		}

		
		MediaRecorderWrapper mediaRecorder = null;
		
		try {
			mediaRecorder = new MediaRecorderWrapper(recorder);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			
			int sdkInt = Build.VERSION.SDK_INT;
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// The two longs are added numerically before ".amr_" is appended, so the file name is
			// their sum.
			recorder.filePath = StoragePaths.voiceDir + File.separator + recorder.subDir
					+ File.separator
					+ FileUtils.toSafeFileName(System.currentTimeMillis() + UUID.randomUUID().getLeastSignificantBits() + ".amr_");
			FileUtils.createFile(recorder.filePath);
			mediaRecorder.setOutputFile(recorder.filePath);
			mediaRecorder.prepare();
			
			try {
				mediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				if (retryOnStartFailure) {
					Log.e("SocialSdk-Online", "start failed " + e.toString() + " restart()");
					// The failed recorder is stored before re-running, and the re-run calls
					// reset() again before it builds a new recorder and a new file.
					recorder.mediaRecorder = mediaRecorder;
					retryOnStartFailure = false;
					
					run();
					return;
				} else {
					throw e;
				}
			}
			
			recorder.recording.set(true);
			recorder.handler.postDelayed(recorder.timerTask, 100);
			
			recorder.wakeLock = recorder.powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					"power_tag");
			if(!recorder.wakeLock.isHeld()){
				recorder.wakeLock.acquire();
			}
			
			// mediaRecorder is set only after the wake lock is taken. RecordFinishThread checks
			// this field before it measures or sends the file.
			recorder.mediaRecorder = mediaRecorder;
		} catch (Exception e) {
			e.printStackTrace();
			recorder.mediaRecorder = mediaRecorder;
			Log.e("SocialSdk-Online", "prepare() failed " + e.toString());
			recorder.handler.post(new RecordFailedTask(this));
			if(recorder.callback != null){
				recorder.callback.onFailed(e.toString());
			}
			recorder.reset();
			return;
		}
	}
}
