package com.alnevio;

import android.app.Activity;
import android.content.Context;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.InitUserInfoThread;
import com.alnevio.online.fragment.SocialHomeFragment;
import com.alnevio.online.manager.UserManager;
import com.torsato.BlocSdk;

/**
 * 社交库的入口：登录、社交主页、论坛
 */
public class SocialManager {

	/**
	 * 登录社交服务。记下帐号后启动 InitUserInfoThread：它绑定 SocialService 并等待登录和用户资料，
	 * 成功后在界面线程运行 onReady。
	 */
	public static void login(Activity activity, long sdkUserId, String loginToken, String password,
			Runnable onReady) {
		UserManager userManager = UserManager.getInstance();
		Context context = activity.getApplicationContext();
		userManager.setContext(context);
		userManager.setActivity(activity);
		userManager.setUserId(sdkUserId);
		userManager.setLoginToken(loginToken);
		userManager.setPassword(password);
		userManager.markLogout(false);
		new InitUserInfoThread(context, sdkUserId, activity, null, onReady).start();
	}

	/**
	 * 登录的 sdk 用户ID
	 */
	public static long getLoginUserId() {
		return UserManager.getInstance().getUserId();
	}

	/**
	 * 打开社交主页
	 */
	public static void startSocialHome(Context context) {
		BaseFragment.startBaseFragment(context, SocialHomeFragment.class);
	}

	/**
	 * 游戏的充值入口：更多菜单的“充值”一行调用它的 onCall；未设置时该行隐藏
	 */
	public static void setRechargeCallback(CallBack rechargeCallback) {
		UserManager.getInstance().setRechargeCallback(rechargeCallback);
	}

	/**
	 * 打开游戏论坛
	 */
	public static void startForum(Activity activity) {
		BlocSdk.getInstance().showProduceForum(activity);
	}
}
