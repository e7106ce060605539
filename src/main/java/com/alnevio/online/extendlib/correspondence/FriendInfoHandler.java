package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * A user's profile changed on the server and was loaded again: the own profile replaces the
 * logged-in user's, and the friend and chat lists are redrawn.
 */
class FriendInfoHandler implements UserInfoCallBack {
	final ConnectManager manager;
	final long userId;

	FriendInfoHandler(ConnectManager connectManager, long userId) {
		manager = connectManager;
		this.userId = userId;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		if (userId == manager.sdkUserId) {
			UserManager.getInstance().setUserInfo(userInfo);
		}
		manager.notificationFriendListChange(true);
		manager.updateChatList();
	}

	@Override
	public void onFailed() {
	}
}
