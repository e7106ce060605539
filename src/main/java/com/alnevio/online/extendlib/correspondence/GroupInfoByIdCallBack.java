package com.alnevio.online.extendlib.correspondence;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnGroupInfoListener;

import java.util.ArrayList;

/**
 * One group's info: it goes into the group map, the lists and the open chat are redrawn, and every
 * callback that waited for this group hears the result.
 */
class GroupInfoByIdCallBack implements OnGroupInfoListener {
	final ConnectManager manager;
	final long groupId;

	GroupInfoByIdCallBack(ConnectManager connectManager, long groupId) {
		manager = connectManager;
		this.groupId = groupId;
	}

	@Override
	public void onSuccessed(GroupInfo group) {
		manager.groupInfoMap.put(groupId, group);
		manager.notifyChatListChanged();
		manager.notifyGroupChanged(groupId);
		notifyCallBacks(null);
	}

	@Override
	public void onFailed(String error) {
		notifyCallBacks(error);
	}

	private void notifyCallBacks(String error) {
		ArrayList callBacks = (ArrayList) manager.groupInfoCallBacks.remove(groupId);
		if (callBacks == null) {
			return;
		}
		for (Object callBack : callBacks) {
			CallBackResultPoster.post(manager, (CallBack) callBack, error);
		}
	}
}
