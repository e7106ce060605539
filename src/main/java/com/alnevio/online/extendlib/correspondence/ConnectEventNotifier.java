package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.CurGroupIdChangeListener;

import java.util.ArrayList;

/**
 * Tells the listeners the new current group id.
 */
class ConnectEventNotifier implements Runnable {
	final ConnectManager manager;
	final long grpId;

	ConnectEventNotifier(ConnectManager connectManager, long grpId) {
		manager = connectManager;
		this.grpId = grpId;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.curGroupIdChangeListeners)) {
			((CurGroupIdChangeListener) listener).onCurGroupIdChanged(grpId);
		}
	}
}
