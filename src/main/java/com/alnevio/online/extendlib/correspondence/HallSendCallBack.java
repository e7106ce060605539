package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.domain.Message;

/**
 * Send result of a hall message.
 */
class HallSendCallBack extends TextSendCallBack {

	HallSendCallBack(BuiltConnectManager builtConnectManager, Message message, OnResultCallBack callBack) {
		super(builtConnectManager, message, callBack);
	}
}
