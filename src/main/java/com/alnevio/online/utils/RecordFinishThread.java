/*
 * Finishes a voice recording off the main thread. It releases the recorder's wake lock, measures
 * the saved file's length with a MediaPlayer, and deletes recordings judged too short. It then
 * either posts a finish notification or sends the file as a voice message. Nothing past the wake
 * lock runs when the recorder has no mediaRecorder.
 */
package com.alnevio.online.utils;

import android.media.MediaPlayer;

import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.type.MessageType2;

class RecordFinishThread extends Thread {
    final MediaRecorderUtil recorder;
    final String filePath;
    final int elapsedMs;
    final boolean autoSend;
    final OnResultCallBack callback;
 
	RecordFinishThread(MediaRecorderUtil recorder, String filePath, int elapsed, OnResultCallBack callback, boolean autoSend) {
		this.recorder = recorder;
		this.filePath = filePath;
		this.elapsedMs = elapsed;
		this.callback = callback;
		this.autoSend = autoSend;
	}
	
	@Override
    public void run() {
		if(recorder.wakeLock != null){
			recorder.wakeLock.release();
			recorder.wakeLock = null;
		}
		if(recorder.mediaRecorder != null){
			// -1 marks a duration that could not be read, for example when the file fails to
			// prepare.
			int duration = -1;
			MediaPlayer mediaPlayer = null;
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(filePath);// 文件地址
				mediaPlayer.prepare();
				duration = mediaPlayer.getDuration();
			} catch (Exception e) {
				LogUtil.logDebug(e.toString());
			}finally{
				 try {
					 
					 if(mediaPlayer != null){
						 LogUtil.logDebug("mediaPlayer.release()");
						 mediaPlayer.release();
					 }
					
				} catch (Exception e2) {
					LogUtil.logDebug(e2.toString());
				}
			}
			// && binds tighter than ||. A duration of 850 ms is rejected, and so is an unreadable
			// duration when elapsedMs is 600. A reported duration of 0 passes both tests and is
			// kept.
			if(duration < 900 && duration > 0 || (duration == -1 && elapsedMs < 700)){
				if(callback != null){
					callback.onFailed("录音时间太短");
				} else {
					// Without a callback, the short-recording notice goes through the recorder's
					// handler instead.
					recorder.handler.post(new TooShortNotifyTask(this));
				}
				FileUtils.deleteRecursively(filePath);
				return;
			}
           
        	// Sending happens only when resultSink is set and autoSend is true. A UI callback
        	// takes precedence over a direct send, and a direct send also requires that no
        	// sendListener is set.
        	if (recorder.resultSink != null) {
        		if(autoSend && recorder.uiCallback != null){
        			recorder.handler.post(new NotifyFinishTask(this));
        		} else if (autoSend && recorder.sendListener == null){
        			recorder.send(MessageType2.VOICE, filePath, recorder.extraInfo, callback);
        		} 
        	}
		}
    }
}
