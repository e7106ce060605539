package com.alnevio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.DownloadCompleteReceiver;

/**
 * The social service: it owns the chat connection (ConnectManager) while the library is in use.
 * Binding it gives a LocalBinder; login starts the connection. Stopping it stops the connection.
 */
public class SocialService extends Service {
	private ConnectManager connectManager;
	private DownloadCompleteReceiver downloadReceiver;

	public class LocalBinder extends Binder {
		public SocialService getService() {
			return SocialService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	/**
	 * The shop's downloads complete while the library is in use.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		downloadReceiver = DownloadCompleteReceiver.register(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Connects and logs in to the chat server; the listener hears the result on the main thread.
	 * The service also marks itself started, so it outlives the binding until stopService
	 * (AppUtils.logout).
	 */
	public void login(OnLoginListener listener) {
		startService(new Intent(this, SocialService.class));
		connectManager = ConnectManager.getInstance();
		connectManager.startConnect(listener);
	}

	@Override
	public void onDestroy() {
		if (connectManager != null) {
			connectManager.stop();
			connectManager = null;
		}
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
