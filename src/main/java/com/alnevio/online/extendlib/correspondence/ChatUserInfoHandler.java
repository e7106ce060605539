package com.alnevio.online.extendlib.correspondence;

import ZXIN.FriendInfo;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * A user accepted the friend request: once the new friend's profile is loaded, the friend goes
 * into the friend list (once) and the friend list screens are told.
 */
class ChatUserInfoHandler implements UserInfoCallBack {
	final ConnectManager manager;
	final long friendId;

	ChatUserInfoHandler(ConnectManager connectManager, long fromSdkUserId, long del, long friendId) {
		manager = connectManager;
		this.friendId = friendId;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		addFriend(userInfo.getNickName());
	}

	@Override
	public void onFailed() {
		addFriend("");
	}

	private void addFriend(String name) {
		for (Object friend : manager.friendsList) {
			if (((FriendInfo) friend).friendId == friendId) {
				manager.notificationFriendListChange(true);
				return;
			}
		}
		manager.friendsList.add(new FriendInfo(friendId, name, System.currentTimeMillis()));
		manager.notificationFriendListChange(true);
	}
}
