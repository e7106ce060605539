package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.online.utils.LogUtil;

/**
 * The game's hall group id: it is joined and announced. A failure is retried, three tries in all.
 */
class GroupInfoFetchListener implements OnGetGroupInfoFromGameListener {
	final BuiltConnectManager manager;

	GroupInfoFetchListener(BuiltConnectManager builtConnectManager) {
		manager = builtConnectManager;
	}

	@Override
	public void onSuccessed(long grpId) {
		manager.notificationGetBuiltGroupId(grpId);
	}

	@Override
	public void onFailed(String error) {
		LogUtil.logDebug("getGroupInfoFromGame[" + manager.groupJoinCount + "] onFailed(" + error + ")");
		if (manager.groupJoinCount < 3) {
			manager.fetchGroupInfoFromGame(this);
		}
	}
}
