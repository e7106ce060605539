package com.alnevio.online.utils;

import android.content.Context;
import android.os.Handler;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.UserInfo;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户资料缓存。缓存中没有时从社交服务（getUserInfo.do）取，回调在给定 Handler 的线程上执行。
 */
public class UserInfoCache {
	private static UserInfoCache instance;
	private static final Map<Long, UserInfo> cache = new ConcurrentHashMap<Long, UserInfo>();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private UserInfoCache() {
	}

	public static synchronized UserInfoCache getInstance() {
		if (instance == null) {
			instance = new UserInfoCache();
		}
		return instance;
	}

	public UserInfo get(long userId) {
		return cache.get(userId);
	}

	public void put(long userId, UserInfo userInfo) {
		cache.put(userId, userInfo);
	}

	public static Map<Long, UserInfo> getCache() {
		return cache;
	}

	public static Map<Long, UserInfo> getUserInfoMap() {
		return cache;
	}

	public static void clear() {
		cache.clear();
	}

	public static void load(Context context, long userId, UserInfoCallBack callBack) {
		load(new Handler(context.getMainLooper()), userId, callBack, false);
	}

	public static void load(Context context, long userId, UserInfoCallBack callBack, boolean refresh) {
		load(new Handler(context.getMainLooper()), userId, callBack, refresh);
	}

	public static void load(Handler handler, long userId, UserInfoCallBack callBack) {
		load(handler, userId, callBack, false);
	}

	/**
	 * refresh 为 true 时不用缓存，总是向服务取
	 */
	public static void load(Handler handler, long userId, UserInfoCallBack callBack, boolean refresh) {
		UserInfo cached = cache.get(userId);
		if (cached != null && !refresh) {
			handler.post(new UserInfoResultTask(callBack, cached));
			return;
		}
		handler.post(new UserInfoStartTask(callBack));
		executor.execute(new UserInfoLoadTask(handler, userId, callBack));
	}

	/**
	 * 向社交服务取用户资料，成功时放入缓存；失败返回 null
	 */
	static UserInfo fetch(long userId) {
		Map<String, String> params = LBSUtils.getLbsParams();
		params.put("userId", String.valueOf(userId));
		ApiResult result = GameServiceApi.call("getUserInfo.do", params);
		if (result.getCode() == 0 || !(result.getData() instanceof JSONObject)) {
			return null;
		}
		UserInfo userInfo = new UserInfo();
		LBSUtils.readUserInfo((JSONObject) result.getData(), userInfo);
		cache.put(userId, userInfo);
		return userInfo;
	}
}
