package com.alnevio.online.listener;

/**
 * 连接状态回调
 */
public interface ConnectionListener {

	void onConnectStart();
}
