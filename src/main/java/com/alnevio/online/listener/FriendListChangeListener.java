package com.alnevio.online.listener;

/**
 * 好友列表改变回调
 */
public interface FriendListChangeListener {

	void onFriendListUpdated(boolean needNotify);
}
