package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.interfaces.OnResultCallBack;

/**
 * Sends the text to the game user once the user's chat id is known.
 */
class CTalkIdCallbackAdapter implements OnGetBatchCTalkInnerIDListener {
	final BuiltConnectManager manager;
	final String msg;
	final OnResultCallBack callBack;

	CTalkIdCallbackAdapter(BuiltConnectManager builtConnectManager, String msg, OnResultCallBack callBack) {
		manager = builtConnectManager;
		this.msg = msg;
		this.callBack = callBack;
	}

	@Override
	public void onGetBatchCTalkInnerSuccessed(long[] ids) {
		manager.sendTextMsg(msg, ids[0], callBack);
	}

	@Override
	public void onGetBatchCTalkInnerFailed(String error) {
		if (callBack != null) {
			callBack.onFailed(error);
		}
	}
}
