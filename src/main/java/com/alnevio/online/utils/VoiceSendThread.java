/*
 * Background thread that finishes a recognised voice message. It writes zero bytes until the
 * recognizer stops listening, converts the recording to AMR, and posts the duration and the
 * recognised text to the handler. It then sends the message to a hall, to a team, or, after an
 * inner-id lookup, to a role. A failed conversion, or the lack of any target role, is reported
 * through onFailed.
 */
package com.alnevio.online.utils;

import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;

class VoiceSendThread extends Thread {

	VoiceSendThread(SpeechUtils utils, long callId, OnResultCallBack cb, long duration) {
		owner = utils;
		sessionId = callId;
		callback = cb;
		fallbackDuration = duration;
	}

	@Override
	public void run() {
		byte[] endData = new byte[10];
		// 处理音频文件
		while (owner.recognizer.isListening()) {
			try {
				owner.recognizer.writeAudio(endData, 0, 10);
				sleep(30);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		owner.recognizer.cancel();

		LogUtil.logDebug("recognizerListener cancel");

		// 发送语音
		String textStr = owner.resultBuffer.toString();
		String wavPath = owner.filePath;
		// The intermediate path is built from the session id with a .wav suffix. Both this file
		// and the source recording are deleted right after conversion, whether or not it
		// succeeded.
		String mp3Path = StoragePaths.voiceDir + sessionId + ".wav";
		String amrPath = AudioConverter.pcmToAmr(wavPath, mp3Path);
		FileUtils.deleteRecursively(wavPath);
		FileUtils.deleteRecursively(mp3Path);
		if (StringUtils.isEmpty((CharSequence) amrPath)) {
			if (callback != null) {
				callback.onFailed("stopSpeech pcm2Amr err");
			}
			return;
		}

		if (owner.listener != null) {
			long lt = ClickUtils.getVoiceDuration(amrPath);
			// Uses the duration passed to the constructor when the AMR file's duration is not
			// positive.
			lt = lt > 0 ? lt : fallbackDuration;
			owner.handler.post(new VoiceResultRunnable(this, lt, textStr));
		}

		// 发送消息
		Message imMessage = new Message();
		imMessage.setMsgId(sessionId);
		imMessage.setMessageType(MessageType.CHAT);
		imMessage.setMsgContentType(MessageType2.VOICE);
		imMessage.setGroupId(owner.grpId);
		imMessage.setToUserId(0L);
		imMessage.setOneSelf(true);
		imMessage.setContent(amrPath);
		imMessage.setReserved(textStr);
		imMessage.setRead(true);
		imMessage.setPlaying(false);
		imMessage.setTime(System.currentTimeMillis());
		imMessage.setStatus(0);
		imMessage.setSingleRead(true);
		// A VoiceSendCallback is created only when the caller supplied a callback; otherwise null
		// goes to the send methods.
		VoiceSendCallback callBack = null;
		if (callback != null) {
			callBack = new VoiceSendCallback(this, imMessage);
		}

		long subId = owner.grpId;
		// A positive group id goes to sendHallMsg when grp is set, and otherwise to sendMsg with
		// the team flag. Zero or a negative id means the message targets a role.
		if (subId > 0) {
			if (owner.grp) {
				owner.connectManager.sendHallMsg(imMessage, callBack);
			} else {
				int flag = MsgInfoFlag.MSG_TEAM_ID.getValue();
				owner.connectManager.sendMsg(imMessage, flag, callBack);
			}
		} else {
			// Without a role id there is no target, so the caller is told of the failure and
			// nothing is sent.
			if (StringUtils.isEmpty((CharSequence) owner.roleId)) {
				if (callback != null) {
					callback.onFailed("发送消息失败");
				}
				return;
			}

			// 查询角色对应的CTalk内部ID后发送消息
			owner.connectManager.getCTalkInnerIDList(owner.roleId,
					new InnerIdQueryCallback(this, imMessage, callBack));
		}
	}

	final long sessionId;
	final OnResultCallBack callback;
	final long fallbackDuration;
	final SpeechUtils owner;
}
