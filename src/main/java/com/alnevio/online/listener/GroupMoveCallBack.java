package com.alnevio.online.listener;

/**
 * 被移出群或群被删除时的回调
 */
public interface GroupMoveCallBack {

	void onGroupMoved();

	void onGroupRemoved();
}
