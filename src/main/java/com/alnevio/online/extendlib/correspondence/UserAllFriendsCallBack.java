package com.alnevio.online.extendlib.correspondence;

import ZXIN.FriendInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnFriendsListener;

import java.util.Arrays;

/**
 * The user's friends replace the cached friend list, the friend screens are told, then the caller
 * hears the result.
 */
class UserAllFriendsCallBack implements OnFriendsListener {
	final ConnectManager manager;
	final CallBack callBack;

	UserAllFriendsCallBack(ConnectManager connectManager, CallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed(FriendInfo[] friends) {
		manager.friendsList.clear();
		manager.friendsList.addAll(Arrays.asList(friends));
		manager.notificationFriendListChange(false);
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
