/*
 * Handles the result of a follow request from UserInfoFragment: both paths hide the loading mask
 * and show a toast, and success also swaps the label text and records userId as a friend in the
 * local friend list.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

class FollowCallback implements CallBack {

	final UserInfoFragment fragment;
	final long userId;
	
	FollowCallback(UserInfoFragment fragment, long userId) {
		this.fragment = fragment;
		this.userId = userId;
	}
	
	@Override
	public void onFailed(String error) {
		fragment.hideLoadingMask();
		fragment.showToast(LocaleStrings.getString("followfailed"));
	}

	@Override
	public void onSuccessed() {
		fragment.hideLoadingMask();
		fragment.showToast(LocaleStrings.getString("followsucceed"));
		UserInfoFragment.access$4200(fragment, LocaleStrings.getString("delete_friend"));
		// Only the id is known here, so the entry gets an empty string and 0L for its other
		// fields; the change notice is sent after the add.
		FriendInfo friendInfo = new FriendInfo(userId, "", 0L);
		fragment.connectManager.getFriendsList().add(friendInfo);
		fragment.connectManager.notificationFriendListChange(true);
	}
}
