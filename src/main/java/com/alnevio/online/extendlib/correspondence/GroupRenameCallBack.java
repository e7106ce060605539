package com.alnevio.online.extendlib.correspondence;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;

/**
 * A group was renamed: the cached group gets the new name, the lists and the open chat are
 * redrawn, then the caller hears the result.
 */
class GroupRenameCallBack implements CallBack {
	final ConnectManager manager;
	final long grpId;
	final String groupName;
	final CallBack callBack;

	GroupRenameCallBack(ConnectManager connectManager, long grpId, String groupName, CallBack callBack) {
		manager = connectManager;
		this.grpId = grpId;
		this.groupName = groupName;
		this.callBack = callBack;
	}

	@Override
	public void onSuccessed() {
		GroupInfo groupInfo = (GroupInfo) manager.groupInfoMap.get(grpId);
		if (groupInfo != null) {
			groupInfo.grpName = groupName;
		}
		manager.notifyChatListChanged();
		manager.notifyGroupChanged(grpId);
		CallBackResultPoster.post(manager, callBack, null);
	}

	@Override
	public void onFailed(String error) {
		CallBackResultPoster.post(manager, callBack, error);
	}
}
