package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnRecommendFriendsListener;

/**
 * One page of recommended user ids replaces the cached recommendation list, then the caller hears
 * the result.
 */
class RecommendCallBackWrapper implements OnRecommendFriendsListener {
	final ConnectManager manager;
	final CallBack callBack;

	RecommendCallBackWrapper(ConnectManager connectManager, CallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed(long[] userIds) {
		manager.recommendFriendsList.clear();
		for (long userId : userIds) {
			manager.recommendFriendsList.add(userId);
		}
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
