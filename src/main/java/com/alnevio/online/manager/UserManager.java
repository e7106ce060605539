package com.alnevio.online.manager;

import android.app.Activity;
import android.content.Context;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.listener.ChatEventListener;
import com.alnevio.online.listener.ConnectionListener;
import com.alnevio.online.utils.GlobalDataStore;
import com.baidu.location.BDLocation;

import java.util.ArrayList;

/**
 * 登录用户的会话：上下文、帐号、资料、定位和监听器
 */
public class UserManager {

	private static final String KEY_SENSE_WORD_URL = "sense_word_url";

	private static UserManager instance;

	private Context context; // 应用上下文
	private Activity activity; // 启动社交的界面
	private long userId; // 登录的 sdk 用户ID
	private String loginToken = ""; // 登录令牌
	private String password = ""; // 密码
	private UserInfo userInfo; // 登录用户的资料
	private GameInfo gameInfo; // 当前游戏信息
	private long hotelGroupId; // 大厅的群号
	private String city = ""; // 定位得到的城市
	private BDLocation lastLocation; // 最后一次定位结果
	private boolean logout = false; // 用户是否已退出
	private boolean nearbyOpen = true; // 是否开启附近的人
	private CallBack rechargeCallback; // 充值回调
	private final ArrayList<ChatEventListener> chatEventListeners = new ArrayList<ChatEventListener>();
	private final ArrayList<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

	private UserManager() {
	}

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 登录用户ID的文字形式
	 */
	public String getLoginId() {
		return String.valueOf(userId);
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getCurrentUser() {
		return userInfo;
	}

	public UserInfo getLoginUser() {
		return userInfo;
	}

	public UserInfo getUserSession() {
		return userInfo;
	}

	public UserInfo getSdkAccount() {
		return userInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * 当前游戏ID，未取得游戏信息时为 0
	 */
	public long getGameId() {
		return gameInfo != null ? gameInfo.getPriId() : 0L;
	}

	/**
	 * 当前进入的群（大厅）号，未进入时为 0
	 */
	public long getCurrentGroupId() {
		return ConnectManager.getInstance().getCurGroupId();
	}

	/**
	 * 大厅的群号，未取得时为 0
	 */
	public long getHotelGroupId() {
		return hotelGroupId;
	}

	public void setHotelGroupId(long hotelGroupId) {
		this.hotelGroupId = hotelGroupId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 用户所在地区（定位得到的城市）
	 */
	public String getArea() {
		return city;
	}

	public void setLocation(BDLocation location) {
		this.lastLocation = location;
	}

	public void setLastLocation(BDLocation location) {
		this.lastLocation = location;
	}

	public BDLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * 百度地图管理器；未创建时为 null
	 */
	public Object getMapManager() {
		return null;
	}

	public boolean isNearbyOpen() {
		return nearbyOpen;
	}

	public CallBack getRechargeCallback() {
		return rechargeCallback;
	}

	public void setRechargeCallback(CallBack rechargeCallback) {
		this.rechargeCallback = rechargeCallback;
	}

	public void markLogout(boolean logout) {
		this.logout = logout;
	}

	public void addListener(ChatEventListener listener) {
		synchronized (chatEventListeners) {
			if (!chatEventListeners.contains(listener)) {
				chatEventListeners.add(listener);
			}
		}
	}

	public void removeListener(ChatEventListener listener) {
		synchronized (chatEventListeners) {
			chatEventListeners.remove(listener);
		}
	}

	/**
	 * 返回监听器列表的副本，遍历时可以增删监听器
	 */
	public ArrayList<ChatEventListener> getChatEventListeners() {
		synchronized (chatEventListeners) {
			return new ArrayList<ChatEventListener>(chatEventListeners);
		}
	}

	public void addConnectionListener(ConnectionListener listener) {
		synchronized (connectionListeners) {
			if (!connectionListeners.contains(listener)) {
				connectionListeners.add(listener);
			}
		}
	}

	public void removeConnectionListener(ConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.remove(listener);
		}
	}

	/**
	 * 上次下载敏感词库的地址，没有时为 ""
	 */
	public String getSavedUrl() {
		return GlobalDataStore.getInstance(context).getString(KEY_SENSE_WORD_URL, "");
	}

	public void saveUrl(String url) {
		GlobalDataStore.getInstance(context).putString(KEY_SENSE_WORD_URL, url);
	}

	/**
	 * 退出登录时清空会话；上下文保留
	 */
	public void reset() {
		userId = 0L;
		loginToken = "";
		password = "";
		userInfo = null;
		gameInfo = null;
		hotelGroupId = 0L;
		city = "";
		lastLocation = null;
		activity = null;
		synchronized (chatEventListeners) {
			chatEventListeners.clear();
		}
		synchronized (connectionListeners) {
			connectionListeners.clear();
		}
	}
}
