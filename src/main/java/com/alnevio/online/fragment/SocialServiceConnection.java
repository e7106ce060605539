package com.alnevio.online.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.utils.UserInfoCallBack;
import com.alnevio.service.SocialService;

/**
 * Connection of InitUserInfoThread to SocialService: once bound it logs in, asks for the hall's
 * group id, then loads the user's own info. With the info in, the groups, friends and cached
 * messages are loaded, and the thread stops waiting. A failed login or info load also ends the
 * wait, with no user info. Once the wait ends the service is unbound; it keeps running as a
 * started service.
 */
class SocialServiceConnection implements ServiceConnection, OnLoginListener, UserInfoCallBack,
		OnGetGroupInfoFromGameListener {
	final InitUserInfoThread thread;

	SocialServiceConnection(InitUserInfoThread thread) {
		this.thread = thread;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		((SocialService.LocalBinder) service).getService().login(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onLoginSuccessed(long loginId) {
		// The hall's group id: the game's group on the chat server, as BuiltConnectManager asks it.
		ConnectManager.getInstance().getChatManager().getGroupInfoFromGame(thread.userId, "", "", this);
	}

	@Override
	public void onSuccessed(long grpId) {
		UserManager.getInstance().setHotelGroupId(grpId);
		UserInfoCache.load(thread.context, thread.userId, this);
	}

	@Override
	public void onFailed(String error) {
		UserInfoCache.load(thread.context, thread.userId, this);
	}

	@Override
	public void onLoginFailed(String error, boolean isKick) {
		LogUtil.logDebug("login failed: " + error);
		done();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		UserManager.getInstance().setUserInfo(userInfo);
		ConnectManager connectManager = ConnectManager.getInstance();
		connectManager.registerGetUerInfoSuccessed();
		connectManager.initGetCacheMessage();
		done();
	}

	@Override
	public void onFailed() {
		done();
	}

	private void done() {
		thread.waiting = false;
		thread.context.unbindService(this);
	}
}
