package com.alnevio.online.listener;

/**
 * 最新消息列表（或群列表）改变回调
 */
public interface ChatListListener {

	void refreshList();
}
