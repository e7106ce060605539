package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.interfaces.OnStartVoiceChatListener;
import com.alnevio.online.utils.VoiceHelper;

/**
 * The voice group was joined: it becomes the voice group, its voice messages are played, and the
 * game hears the result.
 */
class JoinVoiceCallBack implements CallBack {
	final BuiltConnectManager manager;
	final long grpId;
	final OnStartVoiceChatListener callBack;

	JoinVoiceCallBack(BuiltConnectManager builtConnectManager, long grpId, OnStartVoiceChatListener callBack) {
		manager = builtConnectManager;
		this.grpId = grpId;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed() {
		manager.voiceGroupId = grpId;
		manager.registerOnGroupMessageCallBack(grpId, manager.groupMessageCallBack);
		if (manager.voiceHelper == null) {
			manager.voiceHelper = new VoiceHelper();
		}
		manager.voiceHelper.setCallBackListener(manager.voiceCallBackListener);
		if (callBack != null) {
			callBack.onSuccessed(grpId);
		}
	}

	@Override
	public void onFailed(String error) {
		if (callBack != null) {
			callBack.onFailed("startVoiceChat joinGroup[" + grpId + "]onFailed(" + error + ")");
		}
	}
}
