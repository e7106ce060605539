/*
 * Receives a user info lookup for UserInfoFragment: success hides the mask and passes the UserInfo
 * to access$4100, while failure hides the mask, shows an error toast and falls back to a default
 * view.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;
import com.alnevio.online.utils.LocaleStrings;

class UserInfoLoadCallback2 implements UserInfoCallBack {
	
	final UserInfoFragment fragment;
	
	UserInfoLoadCallback2(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(UserInfo info) {
		fragment.hideLoadingMask();
		UserInfoFragment.access$4100(fragment, info);
	}

	@Override
	public void onFailed() {
		fragment.hideLoadingMask();
		// 出错处理
		fragment.showToast(LocaleStrings.getString("get_userinfo_failed"));
		// The default head image comes from the fragment's resources, and the nickname, add friend
		// and send views are hidden since no user loaded.
		fragment.avatarView.setImageBitmap(fragment.resources
				.loadResBitmap(fragment.context, "userinfo_default_head.png"));
		fragment.nicknameView.setVisibility(View.GONE);
		fragment.addFriendButton.setVisibility(View.GONE);
		fragment.sendButton.setVisibility(View.GONE);
	}

}
