package com.alnevio.online.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.alnevio.SocialManager;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.interfaces.OnSpeechListener;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.widget.RecordAction;
import com.alnevio.online.widget.RecordDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Press-to-talk recorder: records AMR to a file under StoragePaths.voiceDir/subDir on a background
 * thread (RecordStartThread), shows the record dialog meanwhile, and on a sending stop hands the
 * file on (RecordFinishThread): to uiCallback if set, else sends it itself through resultSink.
 */
public class MediaRecorderUtil {

	/** Told on the main thread when a recording is finished and long enough to send. */
	public interface OnMediaRecorderSuccessListener {
		void onMediaRecorderSuccess(String path, int duration);
	}

	/** A recording stops by itself after this long. */
	static final int MAX_RECORD_MS = 60000;
	static final int TIMER_STEP_MS = 100;

	final Activity activity;
	final ConnectManager resultSink;
	final Handler handler = new Handler(Looper.getMainLooper());
	final PowerManager powerManager;
	final AtomicBoolean recording = new AtomicBoolean(false);
	final Runnable timerTask = new RecordTimerTask(this);
	final String subDir;

	OnMediaRecorderSuccessListener uiCallback;
	OnSpeechListener sendListener;
	OnResultCallBack callback;
	String extraInfo;

	MediaRecorderWrapper mediaRecorder;
	PowerManager.WakeLock wakeLock;
	String filePath;
	int elapsedMs;
	volatile boolean stopRequested;

	RecordDialog recordDialog;

	public MediaRecorderUtil(Activity activity, ConnectManager connectManager) {
		this.activity = activity;
		this.resultSink = connectManager;
		this.powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		this.subDir = String.valueOf(SocialManager.getLoginUserId());
	}

	public void setMediaRecordDialog(RecordDialog dialog) {
		recordDialog = dialog;
	}

	public void setOnMediaRecorderSuccessListener(OnMediaRecorderSuccessListener listener) {
		uiCallback = listener;
	}

	public void startRecording() {
		stopRequested = false;
		if (recordDialog != null) {
			recordDialog.setAction(RecordAction.CONTINUERECORD);
			recordDialog.show();
		}
		new RecordStartThread(this).start();
	}

	/**
	 * Stops the recording; with send the file goes on to RecordFinishThread, otherwise it is
	 * deleted. A stop that comes before the start thread has started recording is carried out by
	 * the timer task as soon as recording begins.
	 */
	public void stopRecording(boolean send) {
		handler.removeCallbacks(timerTask);
		if (recordDialog != null) {
			recordDialog.dismiss();
		}
		if (!recording.getAndSet(false)) {
			stopRequested = true;
			return;
		}
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			LogUtil.logDebug("MediaRecorder stop: " + e.toString());
		}
		if (send) {
			new RecordFinishThread(this, filePath, elapsedMs, callback, true).start();
		} else {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
			FileUtils.deleteRecursively(filePath);
		}
	}

	/** Frees the MediaRecorder of the last recording. */
	void reset() {
		recording.set(false);
		handler.removeCallbacks(timerTask);
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/** Sends a recorded file as a message to the current group of resultSink. */
	void send(MessageType2 type, String path, String extra, OnResultCallBack cb) {
		Message message = new Message();
		message.setMsgId(Utils.createMsgID(SocialManager.getLoginUserId()));
		message.setMessageType(MessageType.CHAT);
		message.setMsgContentType(type);
		message.setGroupId(resultSink.getCurGroupId());
		message.setContent(path);
		message.setExtra(extra);
		message.setOneSelf(true);
		message.setRead(true);
		message.setTime(System.currentTimeMillis());
		resultSink.sendMsg(message, new RecordSendCallBack(message, cb));
	}
}
