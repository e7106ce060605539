package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LogUtil;

/**
 * Result of joining the team group; only logged.
 */
class TeamGroupJoinCallBack implements CallBack {
	final BuiltConnectManager manager;

	TeamGroupJoinCallBack(BuiltConnectManager builtConnectManager) {
		manager = builtConnectManager;
	}

	@Override
	public void onSuccessed() {
		LogUtil.logDebug("joinGroup team[" + manager.teamGroupId + "] onSuccessed");
	}

	@Override
	public void onFailed(String error) {
		LogUtil.logDebug("joinGroup team[" + manager.teamGroupId + "] onFailed(" + error + ")");
	}
}
