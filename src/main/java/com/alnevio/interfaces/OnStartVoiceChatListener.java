package com.alnevio.interfaces;

/**
 * Result of joining a voice chat group.
 */
public interface OnStartVoiceChatListener {
	void onSuccessed(long grpId);

	void onFailed(String error);
}
