package com.alnevio.interfaces;

/**
 * Told the hall group id once the game has given it and the group has been joined.
 */
public interface OnGetBuiltGroupIdListener {
	void onGetBuiltGroupId(long grpId);
}
