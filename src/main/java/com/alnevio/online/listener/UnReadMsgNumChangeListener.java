package com.alnevio.online.listener;

/**
 * 未读消息数改变回调
 */
public interface UnReadMsgNumChangeListener {

	void onUnReadMsgNumChanged();
}
