package com.alnevio.interfaces;

/**
 * Told once a message has been sent.
 */
public interface CallBack {
	void onCall();
}
