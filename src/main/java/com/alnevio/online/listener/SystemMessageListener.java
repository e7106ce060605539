package com.alnevio.online.listener;

/**
 * 系统消息列表回调。新的系统消息经 GroupMessageCallBack.onGroupMessage 送达
 * （ConnectManager.registerOnSystemMessageCallBack）。
 */
public interface SystemMessageListener extends GroupMessageCallBack {

	void onListChanged();

	void onEmpty();

	void startRefresh();
}
