/*
 * Reports the outcome of an unfollow request on a UserInfoFragment: both paths first hide the
 * loading mask, then failure shows a toast, while success updates the fragment for userId, shows a
 * toast and passes a label text on.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

class CancelFollowCallback implements CallBack {
	
	final UserInfoFragment fragment;
	final long userId;
	
	CancelFollowCallback(UserInfoFragment fragment, long userId) {
		this.fragment = fragment;
		this.userId = userId;
	}
	
	@Override
	public void onFailed(String error) {
		fragment.hideLoadingMask();
		fragment.showToast(LocaleStrings.getString("cancelfailed"));
	}

	@Override
	public void onSuccessed() {
		fragment.hideLoadingMask();
		UserInfoFragment.access$4000(fragment, userId);
		fragment.showToast(LocaleStrings.getString("cancelfollow"));
		// Passes the localized "add_friend" text to access$4200, the same call FollowCallback
		// makes with "delete_friend".
		UserInfoFragment.access$4200(fragment, LocaleStrings.getString("add_friend"));
	}
}
