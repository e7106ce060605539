package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.interfaces.OnReLoginListener;

import java.util.ArrayList;

/**
 * Tells the waiting login listeners (each waits for one login) and the re-login listeners that
 * the login succeeded.
 */
class LoginSuccessNotifier implements Runnable {
	final ConnectManager manager;

	LoginSuccessNotifier(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public void run() {
		ArrayList listeners = new ArrayList(manager.loginListeners);
		manager.loginListeners.clear();
		for (Object listener : listeners) {
			((OnLoginListener) listener).onLoginSuccessed(manager.loginId);
		}
		for (Object listener : new ArrayList(manager.reLoginListeners)) {
			((OnReLoginListener) listener).onReLoginSuccessed();
		}
	}
}
