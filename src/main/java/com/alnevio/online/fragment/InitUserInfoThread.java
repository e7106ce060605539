/*
 * Background startup task that starts a location lookup at construction, binds SocialService, then
 * polls until waiting turns false or about 30 s pass. It then posts loginFailedTask to the
 * activity's UI thread when UserManager has no UserInfo; otherwise it loads game info, posts
 * callback and hands the last location to LBSUtils.updateLocation. The location listener stores
 * city and location in UserManager and stops the client after the first non-null fix, and
 * interrupt() also stops the client and the helper thread. Activity, callback and progress dialog
 * can be given later through setters, but they must be set before run() reaches its end to take
 * effect.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.LBSUtils;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.service.SocialService;

import java.io.File;

public class InitUserInfoThread extends Thread implements BDLocationListener {
	/**
	 * Set false only when the wait is interrupted or just before callback is posted; with no
	 * activity it stays true.
	 */
	public boolean running = true;

	Context context;
	UserManager dataManager;
	ConnectManager connectManager;
	long userId;
	Runnable callback;

	Runnable loginFailedTask = new ReconnectionThread(this);
	Thread thread;
	boolean waiting = true;

	private LocationClient locationClient;
	Activity activity;
	ProgressDialog progressDialog;

	public InitUserInfoThread(Context context, long userId) {
		this.context = context;
		this.userId = userId;
		dataManager = UserManager.getInstance();
		startLocation();
	}

	public InitUserInfoThread(Context context, long userId, Activity activity,ProgressDialog progressDialog,
			Runnable callback) {
		this.context = context;
		this.userId = userId;
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.callback = callback;
		dataManager = UserManager.getInstance();
		startLocation();
	}

	/**
	 * Called by both constructors, so location lookup starts before run() and a fix may arrive
	 * early.
	 */
	void startLocation(){
		this.setName("Init LoadUserInfo");
		LogUtil.logDebug("定位中...");
		locationClient = new LocationClient(dataManager.getContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// 是否打开GPS
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("gcj02");
		// Fixes are requested with a span of 50*1000 ms, and addrType "all" asks for address
		// details such as the city read below.
		option.setScanSpan(50 * 1000);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * Resets waiting before each bind, so the poll in run() waits again; the connection is given
	 * this thread.
	 */
	void bindSocialService() {
		waiting = true;
		Intent intent = new Intent(context, SocialService.class);
		SocialServiceConnection conn = new SocialServiceConnection(this);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Besides the normal interrupt, it interrupts the helper thread if alive and detaches the
	 * location listener, logging any failure while stopping the client.
	 */
	@Override
	public void interrupt() {
		super.interrupt();
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
		LogUtil.logDebug(getName() + " interrupt()");
		if (locationClient != null) {
			try {
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored and the listener stays registered for the next one.
		if (location == null) {
			return;
		}
		LogUtil.logDebug("定位完成");
		String addr = location.getCity();
		// An empty city falls back to a fixed city name, so UserManager always gets a non-empty
		// city from here.
		if (StringUtils.isEmpty(addr)) {
			addr = "北京市";
		}
		dataManager.setCity(addr);
		dataManager.setLocation(location);
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
	}
	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void run() {
		// 最多等待 30 秒
		SensitiveWordFilter.getInstance().load();
		bindSocialService();
		long time = System.currentTimeMillis();

		// 创建一个禁止系统读取图库的文件
		FileUtils.createFile(StoragePaths.rootPath + File.separator
				+ ".nomedia");
		long sleep = 0;
		try {
			// The loop runs while sleep <= 30000, so the longest wait is 61 sleeps of 500 ms, 30.5
			// s; it ends early once waiting is false.
			while (waiting && sleep <= 30000) {
				LogUtil.logDebug("等待登录和获取用户信息结果...");
				Thread.sleep(500);
				sleep += 500;
			}

		} catch (Exception e) {
			// An interrupted sleep ends the task without posting either runnable.
			LogUtil.logException(e);
			running = false;
			interrupt();
			return;
		}
		LogUtil.logDebug("登录和获取用户信息共用时间:" + (System.currentTimeMillis() - time));
		UserInfo userInfo = dataManager.getUserInfo();
		if (userInfo == null) {
			if (activity != null) {
				activity.runOnUiThread(loginFailedTask);
			}
		} else {
			ApiResult response = LBSUtils.getGameInfo(dataManager.getUserId());
			// Only code 1 stores game info; any other code leaves UserManager's game info
			// unchanged.
			if(response.getCode() == 1){
				GameInfo gameInfo = (GameInfo) response.getData();
				dataManager.setGameInfo(gameInfo);
			}
			if (activity != null) {
				running = false;
				activity.runOnUiThread(callback);
			}
			try {
				long sleep2=0;
				BDLocation location = null;
				// sleep2 is checked after each 500 ms sleep, so with no fix the loop quits after 8
				// sleeps (sleep2 reaches 3500 > 3000), about 4 s; an interrupted sleep is printed
				// and the loop goes on.
				do {
					location = dataManager.getLastLocation();
					try {
						if (location != null)
							break;
						LogUtil.logDebug("等待定位结果...");
						Thread.sleep(500);
						if (sleep2 > 3 * 1000)
							break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sleep2 += 500;
				} while (location == null);
				if (location != null) {
					LBSUtils.updateLocation(location.getLongitude(),
							location.getLatitude(), location.getCity(),
							userInfo);
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

	}
}
