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
		if (callBack != null) {
			manager.mainHandler.post(new CallBackResultPoster(callBack, null));
		}
	}

	@Override
	public void onFailed(String error) {
		if (callBack != null) {
			manager.mainHandler.post(new CallBackResultPoster(callBack, error));
		}
	}
}
