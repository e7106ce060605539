package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.interfaces.OnReLoginListener;

import java.util.ArrayList;

/**
 * Tells the waiting login listeners and the re-login listeners that the login failed.
 */
class LoginFailedNotifier implements Runnable {
	final ConnectManager manager;
	final String error;
	final boolean isKick;

	LoginFailedNotifier(ConnectManager connectManager, String error, boolean isKick) {
		manager = connectManager;
		this.error = error;
		this.isKick = isKick;
	}

	@Override
	public void run() {
		ArrayList listeners = new ArrayList(manager.loginListeners);
		manager.loginListeners.clear();
		for (Object listener : listeners) {
			((OnLoginListener) listener).onLoginFailed(error, isKick);
		}
		for (Object listener : new ArrayList(manager.reLoginListeners)) {
			((OnReLoginListener) listener).onReLoginFailed(error, isKick);
		}
	}
}
