package com.alnevio.online.extendlib.correspondence;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnGroupInfosListener;

/**
 * The user's groups: they go into the group map, the lists are redrawn, then the caller hears the
 * result.
 */
class GroupInfosCallBack implements OnGroupInfosListener {
	final ConnectManager manager;
	final CallBack callBack;

	GroupInfosCallBack(ConnectManager connectManager, CallBack callBack) {
		manager = connectManager;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed(GroupInfo[] groups) {
		for (GroupInfo groupInfo : groups) {
			manager.groupInfoMap.put(groupInfo.grpId, groupInfo);
		}
		manager.notifyChatListChanged();
		manager.updateChatList();
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
