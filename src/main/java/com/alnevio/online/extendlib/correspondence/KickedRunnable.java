package com.alnevio.online.extendlib.correspondence;

import com.alnevio.interfaces.OnReLoginListener;
import com.alnevio.online.utils.AppUtils;

import java.util.ArrayList;

/**
 * The account was signed in elsewhere: the re-login listeners hear it and the user is logged out.
 */
class KickedRunnable implements Runnable {
	final ConnectManager manager;

	KickedRunnable(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		for (Object listener : new ArrayList(manager.reLoginListeners)) {
			((OnReLoginListener) listener).onReLoginFailed("kicked", true);
		}
		AppUtils.logout(manager.context, true);
	}
}
