package com.alnevio.online.listener;

/**
 * 当前群号改变回调
 */
public interface CurGroupIdChangeListener {

	void onCurGroupIdChanged(long groupId);
}
