package com.alnevio.interfaces;

/**
 * Result of a send done for the game (text, team, hall or voice message).
 */
public interface OnResultCallBack {
	void onSuccessed();

	void onFailed(String error);
}
