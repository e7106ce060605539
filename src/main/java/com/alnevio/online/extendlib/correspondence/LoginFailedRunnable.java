package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.utils.AppUtils;

/**
 * The login was refused for good (kicked): the user is logged out.
 */
class LoginFailedRunnable implements Runnable {
	final ConnectManager manager;

	LoginFailedRunnable(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		AppUtils.logout(manager.context, true);
	}
}
