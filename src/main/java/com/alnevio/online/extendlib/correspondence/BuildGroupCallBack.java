package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.OnGetBuiltGroupIdListener;

import java.util.ArrayList;

/**
 * Tells the game the hall group id once it is known and joined.
 */
class BuildGroupCallBack implements Runnable {
	final BuiltConnectManager manager;
	final long grpId;

	BuildGroupCallBack(BuiltConnectManager builtConnectManager, long grpId) {
		manager = builtConnectManager;
		this.grpId = grpId;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.buildGroupIdListeners)) {
			((OnGetBuiltGroupIdListener) listener).onGetBuiltGroupId(grpId);
		}
	}
}
