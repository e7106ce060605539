package com.alnevio.online.extendlib.correspondence;

import ZXIN.GameType;
import ZXIN.GroupInfo;
import ZXIN.GroupMember;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.RelationInfoMsg;
import ZXIN.STMTYPE;
import ZXIN.TerminalInfo;
import ZXIN.UserGameDetailData;

import android.content.Context;
import android.os.Handler;

import com.alnevio.SocialManager;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.OnActionLoginListener;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendInfoUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnGroupMoveMessageListener;
import com.alnevio.correspondence.interfaces.OnGroupUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnInviteMessageListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnNoticeMessageListener;
import com.alnevio.correspondence.interfaces.OnSystemMessageListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.CallBack;
import com.alnevio.interfaces.OnReLoginListener;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.listener.ChatListListener;
import com.alnevio.online.listener.ChatMessageListener;
import com.alnevio.online.listener.ConnectionListener;
import com.alnevio.online.listener.CurGroupIdChangeListener;
import com.alnevio.online.listener.FriendListChangeListener;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.listener.GroupMoveCallBack;
import com.alnevio.online.listener.UnReadMsgNumChangeListener;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.NoticeMessageFragment;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.DataEditor;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.UserInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectManager implements
		OnActionLoginListener,
		OnDisConnectionListener,
		OnFileMessageListener,
		OnFriendInfoUpdateMessageListener,
		OnFriendMessageListener,
		OnGroupMoveMessageListener,
		OnGroupUpdateMessageListener,
		OnInviteMessageListener,
		OnLoginListener,
		OnMessageListener,
		OnNoticeMessageListener,
		OnSystemMessageListener {
	protected ArrayList systemMessageCallBacks; // 系统消息回调列表
	protected ArrayList dynamicMessageCallBacks; // 动态消息回调列表
	protected HashMap messageCallBackMap; // <用户Id, 单聊消息回调列表>
	protected Message systemMessage; // 缓存最新的一条系统消息
	protected Message dynamicMessage; // 最新动态消息
	protected Message noticeMessage; // 通知消息
	protected GlobalDataStore preferenceHelper;
	protected long curGroupId;
	protected boolean disconnected;
	protected boolean localOnly;
	protected Map messageStatusInterfaces;
	protected ConcurrentHashMap groupInfoMap;
	protected HashMap groupInfoCallBacks;
	protected HashMap groupMessageCallBackMap; // <群号, 群聊信息回调列表>
	protected final Map chatMsgNumMap = Collections
			.synchronizedMap(new HashMap()); // 单聊未读消息数，key为用户id
	protected final Map groupMsgNumMap = Collections
			.synchronizedMap(new HashMap()); // 群聊未读消息数，key为群号
	protected MessageSqLiteHelper messageDbHelper;
	protected ArrayList groupListChangeCallBacks; // 群列表改变的回调函数列表
	protected HashMap groupMoveCallBackMap; // 群移除的回调函数列表
	protected ArrayList chatListChangeListeners; // 最新消息列表改变的回调函数列表
	protected ArrayList curGroupIdChangeListeners; // 当前群号改变的回调函数列表
	protected ArrayList unReadNumChangeListeners; // 未读消息数改变的回调函数列表
	protected ArrayList loginListeners; // 登录回调
	protected ArrayList pendingListeners;
	protected ArrayList reLoginListeners; // 重新登录回调列表
	protected ArrayList connectingListeners; // 连接状态回调
	protected ArrayList friendListChangeListeners; // 好友列表改变回调
	protected ArrayList recommendFriendsList; // 好友推荐列表
	protected ArrayList friendsList; // 好友列表
	protected long sdkUserId; // 当前登录的用户ID
	protected Map chatMsgMap; // 最新的单聊消息，key为用户id
	protected Map groupMsgMap; // 最新的群聊消息，key为群号
	protected Map pendingMessageMap; // 处理中的消息Id和消息体
	private static ConnectManager instance; // 消息管理接口实例
	protected ReconnectionThread reconnectionThread; // 重连线程
	protected Context context; // 应用上下文
	protected ChatManager chatManager; // 长连接接口实例
	protected ExecutorService executor; // 消息发送线程池
	protected Handler mainHandler; // 主线程消息管理
	protected boolean loggingIn;
	protected long loginId;
	protected Map kickedGroupMsgIds; // 被移出的群及其时间

	public static ConnectManager getInstance() {
		if (instance == null) {
			synchronized (ConnectManager.class) {
				LogUtil.logDebug("ConnectManager getInstance()");
				instance = new ConnectManager(SocialManager.getLoginUserId(),
						UserManager.getInstance().getContext());
			}
		}
		return instance;
	}

	protected void onMessageSent(Message message, String serverUrl) {
	}

	public static ConnectManager getInstance(long uid, Context context) {
		if (instance == null) {
			synchronized (ConnectManager.class) {
				instance = new ConnectManager(uid, context);
			}
		}
		return instance;
	}

	protected ConnectManager(long userId, Context context) {
		messageStatusInterfaces = new HashMap();
		this.curGroupId = 0L;
		this.disconnected = false;
		this.pendingListeners = new ArrayList();
		this.localOnly = false;
		this.loggingIn = false;
		this.loginId = 0L;
		this.kickedGroupMsgIds = Collections
				.synchronizedMap(new HashMap());
		//实时更新好友列表监听器
		friendListChangeListeners = new ArrayList();
		recommendFriendsList = new ArrayList();
		friendsList = new ArrayList();
		//系统消息
		systemMessageCallBacks = new ArrayList();
		//动态消息
		dynamicMessageCallBacks = new ArrayList();

		sdkUserId = 0L;
		chatMsgMap = new HashMap();
		groupMsgMap = new HashMap();
		pendingMessageMap = new HashMap();
		messageCallBackMap = new HashMap();
		groupMessageCallBackMap = new HashMap();
		groupListChangeCallBacks = new ArrayList();
		groupMoveCallBackMap = new HashMap();
		chatListChangeListeners = new ArrayList();
		unReadNumChangeListeners = new ArrayList();// 未读消息数改变的回调函数列表
		loginListeners = new ArrayList();
		reLoginListeners = new ArrayList();
		connectingListeners = new ArrayList();
		curGroupIdChangeListeners = new ArrayList();// <CurGroupIdChangeListener>
		executor = Executors.newSingleThreadExecutor();
		sdkUserId = userId;
		this.context = context;
		groupInfoMap = new ConcurrentHashMap();
		groupInfoCallBacks = new HashMap();//群信息回调
		init();
	}

	private void init() {
		Context appContext = context;
		if (appContext == null) {
			stop();
			AppUtils.logout(context,true);
		} else {
			mainHandler = new Handler(appContext.getMainLooper());
			messageDbHelper = new MessageSqLiteHelper(appContext);
			resetChatManager();
		}
	}

	final void notifyGroupChanged(final long grpId) {
		mainHandler.post(new GroupChangedRunnable(this, grpId));
	}

	private void notifyGroupMoved(final long uid) {
		mainHandler.post(new GroupMovedRunnable(this, uid));
	}

	final void notifyKicked() {
		mainHandler.post(new KickedRunnable(this));
	}

	final void notifyChatListChanged() {
		// 通知群列表刷新
		mainHandler.post(new GroupListChangeNotifier(this));
	}

	/**
	 * 更新Dynamic状态
	 */
	public void updateDynamicMessageRead() {
		if (dynamicMessage != null) {
			dynamicMessage.setRead(true);
			if (messageDbHelper != null)
				messageDbHelper.updateMessage(sdkUserId, dynamicMessage);
			updateAllUnReadNum();
		}
	}

	/**
	 * dynamic 回调列表
	 */
	public void registerOnDynamicMessageCallBack(
			GroupMessageCallBack groupMessagCallBack) {
		if (!dynamicMessageCallBacks.contains(groupMessagCallBack))
			dynamicMessageCallBacks.add(groupMessagCallBack);
	}

	/**
	 * dynamic删除回调列表
	 */
	public void unRegisterOnDynamicMessageCallBack(
			GroupMessageCallBack groupMessagCallBack) {
		if (dynamicMessageCallBacks.contains(groupMessagCallBack))
			dynamicMessageCallBacks.remove(groupMessagCallBack);
	}

	/**
	 * 更新系统消息状态
	 */
	public void updateSystemMessageRead() {
		if (systemMessage != null) {
			systemMessage.setRead(true);
			if (messageDbHelper != null)
				messageDbHelper.updateMessage(sdkUserId, systemMessage);
			updateAllUnReadNum();
		}
	}

	/**
	 * 系统消息回调列表
	 */
	public void registerOnSystemMessageCallBack(
			GroupMessageCallBack groupMessagCallBack) {
		if (!systemMessageCallBacks.contains(groupMessagCallBack))
			systemMessageCallBacks.add(groupMessagCallBack);
	}

	/**
	 * 系统消息回调删除列表
	 */
	public void unRegisterOnSystemMessageCallBack(
			GroupMessageCallBack groupMessagCallBack) {
		if (systemMessageCallBacks.contains(groupMessagCallBack))
			systemMessageCallBacks.remove(groupMessagCallBack);
	}

	/**
	 * 更新通知消息状态
	 */
	public void updateNoticeMessageRead() {
		if (noticeMessage != null) {
			noticeMessage.setRead(true);
			if (messageDbHelper != null)
				messageDbHelper.updateMessage(sdkUserId, noticeMessage);
			updateAllUnReadNum();
			updateChatList();
		}
	}

	/**
	 * 通知好友列表改变
	 */
	public void notificationFriendListChange(boolean isRefresh) {
		mainHandler.post(new ConnectFriendListChangeNotifier(this, isRefresh));
	}

	public void subtractGroupUnReadNum(final long grpId,
			boolean isDeleteAll) {
		if (isDeleteAll)
			messageDbHelper.deleteGroupMessages(sdkUserId, localOnly, grpId);
		else
			messageDbHelper.markGroupAsRead(sdkUserId, grpId);

		Message _tmp = (Message) groupMsgMap.get(grpId);
		if (_tmp != null)
			_tmp.setRead(true);
		notifyChatListChanged();
		updateChatList();
		synchronized (groupMsgNumMap) {
			if (groupMsgNumMap.containsKey(grpId)) {
				groupMsgNumMap.remove(grpId);
				updateAllUnReadNum();
			}
		}
	}

	public void setCurGroupId(final long grpId) {
		if (curGroupId != grpId) {
			Handler handler = mainHandler;
			if (handler != null)
				handler.post(new ConnectEventNotifier(this, grpId));
		}
		curGroupId = grpId;
	}

	private void notifyMessageStatus(Message message) {
		// 主界面的消息监听
		long messageId = message.getMsgId();
		Iterator iterator = messageStatusInterfaces.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ChatMessageListener messageStatusInterface = (ChatMessageListener) entry
					.getValue();
			Iterator iMSListener = messageStatusInterface.getMessages().iterator();
			while (iMSListener.hasNext()) {
				Message messageObj = (Message) iMSListener
						.next();
				if (messageObj.getMsgId() == messageId) {
					messageObj.copyFrom(message);
					// 如果是群消息回调，通知刷新
					if (messageStatusInterface instanceof GroupMessageCallBack) {
						GroupMessageCallBack groupMessageCallBack = (GroupMessageCallBack) messageStatusInterface;
						mainHandler.post(new GroupMessageNotifier(this,
								groupMessageCallBack));
					}
					break;
				}
			}
		}
	}

	void updateMessageStatus(Message message, boolean success,
			final CallBack callBack) {
		message.setStatus(success ? 1 : 2);
		if (messageDbHelper != null && !localOnly)
			messageDbHelper.updateMessage(sdkUserId, message);
		if (!localOnly) {
			notifyMessageStatus(message);
			updateChatList(); // 最新消息更新
		}
		if (callBack != null) {
			mainHandler.post(new CallBackNotifier(this, callBack));
		}
	}

	public long getLong(String key) {
		if (preferenceHelper == null)
			preferenceHelper = GlobalDataStore.getInstance(UserManager
					.getInstance().getContext());
		return preferenceHelper.getLong(key, 0L);
	}

	public void saveLong(String key, long value) {
		if (preferenceHelper == null)
			preferenceHelper = GlobalDataStore.getInstance(UserManager
					.getInstance().getContext());
		DataEditor editor = preferenceHelper
				.getEditor();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 发送 类型消息
	 */
	public synchronized void sendMsg(Message message,
			final int msgInfoType, CallBack callBack) {
		synchronized (executor) {
			if (executor.isShutdown() || executor.isTerminated())
				executor = Executors.newSingleThreadExecutor();
		}
		executor.submit(new SendMsgTask(this, message, callBack, msgInfoType));
	}

	/**
	 * 发送 默认类型消息
	 */
	public void sendMsg(final Message message, final CallBack callBack) {
		sendMsg(message, MsgInfoFlag.MSG_DEFAULT.getValue(), callBack);
	}

	/**
	 * 以 MSG_HOTEL 标志发送消息
	 */
	public void sendHallMsg(final Message message, final CallBack callBack) {
		sendMsg(message, MsgInfoFlag.MSG_HOTEL.getValue(), callBack);
	}

	/**
	 * 单聊 消息
	 */
	private void addChatMessage(long uid, Message message) {
		long messageId = message.getMsgId();
		if (!localOnly) {
			if (messageDbHelper == null || messageDbHelper.hasMessage(messageId))
				return;
		}
		if (UserInfoCache.getCache().containsKey(uid))
			message
					.setTitle(""
							+ ((UserInfo) UserInfoCache.getCache().get(uid))
									.getNickName());
		message.setMsgId(messageId);
		chatMsgMap.put(uid, message);

		// 注册的回调函回调集合
		if (messageCallBackMap.containsKey(uid)) {
			message.setRead(!localOnly);
			updateMessageCallBackMap(uid, message);
		} else {
			int readnumber = 0;
			if (chatMsgNumMap.containsKey(uid))
				readnumber = ((Integer) chatMsgNumMap.get(uid)).intValue();
			readnumber++;
			chatMsgNumMap.put(uid, Integer.valueOf(readnumber));
			updateAllUnReadNum();
		}

		if (!localOnly) {
			messageDbHelper.saveMessage(sdkUserId, message);
			updateChatList();
		}
	}

	/**
	 * 群聊 消息
	 */
	void addGroupMessage(long gid, Message message) {
		long messageId = message.getMsgId();
		if (!localOnly) {
			if (messageDbHelper == null || messageDbHelper.hasMessage(messageId))
				return;
		}
		if (groupInfoMap.containsKey(gid))
			message
					.setTitle(((GroupInfo) groupInfoMap.get(gid)).grpName);
		message.setMsgId(messageId);
		long curgroupid = UserManager.getInstance()
				.getCurrentGroupId();
		boolean isCurGid = curgroupid == gid;
		if (!isCurGid)
			groupMsgMap.put(gid, message);

		// 注册的回调函回调集合
		if (groupMessageCallBackMap.containsKey(gid)) {
			message.setRead(true);
			updateGroupMessageCallBackMap(gid, message);
		} else if (!isCurGid) {
			long isTop_temp = getLong(gid + "|" + sdkUserId);
			if (isTop_temp >= 0L) {
				synchronized (groupMsgNumMap) {
					int readnumber = 0;
					if (groupMsgNumMap.containsKey(gid))
						readnumber = ((Integer) groupMsgNumMap.get(gid))
								.intValue();
					groupMsgNumMap.put(gid, Integer.valueOf(readnumber + 1));
				}
				updateUnReadGroupNum();
				updateAllUnReadNum();
			} else {
				message.setRead(true);
			}
		}

		if (!localOnly) {
			messageDbHelper.saveMessage(sdkUserId, message);
			if (!isCurGid) {
				notifyChatListChanged();
				updateChatList();
			}
		}
	}

	public synchronized void updateUnReadGroupNum() {
		mainHandler.post(new UnReadGroupUpdater(this));
	}

	public void updateGroupMessageCallBackMap(final long gid,
			Message message) {
		mainHandler.post(new GroupMessageCallBackNotifier(this, gid,
				message));
	}

	public void updateMessageCallBackMap(final long uid, Message message) {
		mainHandler.post(new MessageCallBackNotifier(this, uid,
				message));
	}

	private void postGroupMessage(final long uid, final Message message) {
		mainHandler.post(new ChatMessagePoster(this, uid, message));
	}

	/**
	 * 注册最新消息回调
	 */
	public void registerOnChatListChangeListener(
			ChatListListener chatListChangeListener) {
		if (!chatListChangeListeners.contains(chatListChangeListener))
			chatListChangeListeners.add(chatListChangeListener);
	}

	/**
	 * 删除最新消息回调
	 */
	public void unRegisterOnChatListChangeListener(
			ChatListListener chatListChangeListener) {
		chatListChangeListeners.remove(chatListChangeListener);
	}

	/**
	 * 注册群列表回调
	 */
	public void registerOnGroupListChangeCallBack(
			ChatListListener chatListChangeListener) {
		if (!groupListChangeCallBacks.contains(chatListChangeListener))
			groupListChangeCallBacks.add(chatListChangeListener);
	}

	/**
	 * 删除群列表回调
	 */
	public void unRegisterOnGroupListChangeCallBack(
			ChatListListener chatListChangeListener) {
		groupListChangeCallBacks.remove(chatListChangeListener);
	}

	/**
	 * 注册群移除回调
	 */
	public void registerOnGroupMoveCallBack(long gid,
			GroupMoveCallBack groupMoveCallBack) {
		if (groupMoveCallBackMap.containsKey(gid)) {
			ArrayList arrayList = (ArrayList) groupMoveCallBackMap.get(gid);
			arrayList.add(groupMoveCallBack);
		} else {
			ArrayList arrayList1 = new ArrayList();
			arrayList1.add(groupMoveCallBack);
			groupMoveCallBackMap.put(gid, arrayList1);
		}
	}

	/**
	 * 删除群移除回调
	 */
	public void unRegisterOnGroupMoveCallBack(long gid,
			GroupMoveCallBack groupMoveCallBack) {
		if (groupMoveCallBackMap.containsKey(gid)) {
			ArrayList arrayList = (ArrayList) groupMoveCallBackMap.get(gid);
			arrayList.remove(groupMoveCallBack);
			if (arrayList.isEmpty())
				groupMoveCallBackMap.remove(gid);
		}
	}

	/**
	 * 注册单聊消息回调
	 */
	public void registerOnMessageCallBack(long uid,
			GroupMessageCallBack groupMessageCallBack) {
		if (messageCallBackMap.containsKey(uid)) {
			ArrayList arrayList = (ArrayList) messageCallBackMap.get(uid);
			arrayList.add(groupMessageCallBack);
		} else {
			ArrayList arrayList1 = new ArrayList();
			arrayList1.add(groupMessageCallBack);
			messageCallBackMap.put(uid, arrayList1);
		}
	}

	/**
	 * 删除单聊消息回调
	 */
	public void unRegisterOnMessageCallBack(long uid,
			GroupMessageCallBack groupMessageCallBack) {
		if (messageCallBackMap.containsKey(uid)) {
			ArrayList arrayList = (ArrayList) messageCallBackMap.get(uid);
			arrayList.remove(groupMessageCallBack);
			if (arrayList.isEmpty())
				messageCallBackMap.remove(uid);
		}
	}

	/**
	 * 注册群消息回调
	 */
	public void registerOnGroupMessageCallBack(long gid,
			GroupMessageCallBack groupMessageCallBack) {
		if (groupMessageCallBackMap.containsKey(gid)) {
			ArrayList arrayList = (ArrayList) groupMessageCallBackMap.get(gid);
			if (!arrayList.contains(groupMessageCallBack)) {
				arrayList.add(groupMessageCallBack);
			}
		} else {
			ArrayList arrayList1 = new ArrayList();
			arrayList1.add(groupMessageCallBack);
			groupMessageCallBackMap.put(gid, arrayList1);
		}
	}

	/**
	 * 删除群消息回调
	 */
	public void unRegisterOnGroupMessageCallBack(long gid,
			GroupMessageCallBack groupMessageCallBack) {
		if (groupMessageCallBackMap.containsKey(gid)) {
			ArrayList arrayList = (ArrayList) groupMessageCallBackMap.get(gid);
			arrayList.remove(groupMessageCallBack);
			if (arrayList.isEmpty())
				groupMessageCallBackMap.remove(gid);
		}
	}

	/**
	 * 注册未读消息数回调
	 */
	public void registerAllUnReadMsgNumChangeListener(
			UnReadMsgNumChangeListener unReadMsgNumChangeListener) {
		if (!unReadNumChangeListeners.contains(unReadMsgNumChangeListener))
			unReadNumChangeListeners.add(unReadMsgNumChangeListener);
	}

	/**
	 * 删除未读消息数回调
	 */
	public void unRegisterAllUnReadMsgNumChangeListener(
			UnReadMsgNumChangeListener unReadMsgNumChangeListener) {
		unReadNumChangeListeners.remove(unReadMsgNumChangeListener);
	}

	/**
	 * 更新未读消息数
	 */
	public synchronized void updateAllUnReadNum() {
		mainHandler.post(new UnreadCountNotifier(this));
	}

	/**
	 * 更新最新消息列表
	 */
	public synchronized void updateChatList() {
		mainHandler.post(new ChatListChangedNotifier(this));
	}

	/**
	 * 获得未读的消息数
	 */
	public int getUnRead() {
		int unread = 0;
		java.util.Map.Entry entry;
		Integer readNum;
		Long uid;
		for (Iterator iterator = chatMsgNumMap.entrySet().iterator(); iterator
				.hasNext();) {
			entry = (java.util.Map.Entry) iterator.next();
			readNum = (Integer) entry.getValue();
			uid = (Long) entry.getKey();
			if (readNum == null || uid == null || uid.longValue() <= 0L)
				continue;
			unread += readNum;
		}

		return unread;
	}

	/**
	 * 获得未读的群消息数
	 */
	public int getUnReadGroup() {
		int unread = 0;
		java.util.Map.Entry entry;
		Integer readNum;
		Long gid;
		for (Iterator iterator = groupMsgNumMap.entrySet().iterator(); iterator
				.hasNext();) {
			entry = (java.util.Map.Entry) iterator.next();
			readNum = (Integer) entry.getValue();
			gid = (Long) entry.getKey();
			if (readNum == null || gid == null)
				continue;
			unread += readNum;
		}

		return unread;
	}

	/**
	 * 退群
	 */
	public void exitGroup(long grpId,
			final com.alnevio.correspondence.interfaces.CallBack callBack) {
		if (curGroupId == grpId)
			curGroupId = 0L;
		if (chatManager == null) {
			return;
		} else {
			chatManager.exitGroup(grpId, new ExitGroupCallBack(this, callBack, grpId));
			return;
		}
	}

	/**
	 * 删除群成员
	 */
	public void groupKickUser(long grpId, long uids[],
			final com.alnevio.correspondence.interfaces.CallBack callBack) {
		chatManager.groupkickUser(grpId, uids, new GroupKickCallBack(this, callBack));
	}

	/**
	 * 群列表
	 */
	public void selectGroupInfos(
			final com.alnevio.correspondence.interfaces.CallBack callBack) {
		chatManager.selectGroupInfos("", new GroupInfosCallBack(this, callBack));
	}

	/**
	 * 群 信息
	 */
	public void selectGroupInfoById(final long groupId,
			com.alnevio.correspondence.interfaces.CallBack callBack) {
		if (groupInfoCallBacks.containsKey(groupId)) {
			ArrayList arrayList=(ArrayList)groupInfoCallBacks.get(groupId);
			if(!arrayList.contains(callBack))
				arrayList.add(callBack);
		}else{
			ArrayList arraylist=new ArrayList<>();
			arraylist.add(callBack);
			groupInfoCallBacks.put(groupId, arraylist);
			chatManager.selectGroupInfoById(groupId, "", new GroupInfoByIdCallBack(this, groupId));
		}
	}

	/**
	 * 获得群信息Map
	 */
	public Map getGroupInfoMap() {
		return groupInfoMap;
	}

	/**
	 * 获得最新的单聊消息
	 */
	public Map getChatMsgHashMap() {
		return chatMsgMap;
	}

	/**
	 * 获得最新的群聊消息
	 */
	public Map getChatGroupMsgHashMap() {
		return groupMsgMap;
	}

	/**
	 * 获得单聊未读消息Map
	 */
	public Map getChatMsgNumHashMap() {
		return chatMsgNumMap;
	}

	/**
	 * 获得群聊未读消息Map
	 */
	public Map getChatGroupMsgNumHashMap() {
		return groupMsgNumMap;
	}

	/**
	 * 获得当前群号
	 */
	public long getCurGroupId() {
		return curGroupId;
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	public ArrayList getFriendsList() {
		return friendsList;
	}

	public ArrayList getRecommendFriendsList() {
		return recommendFriendsList;
	}

	public Map getMessageStatusInterfaces() {
		return messageStatusInterfaces;
	}

	/**
	 * 注册登录回调
	 */
	public void registerOnLoginListener(OnLoginListener onLoginListener) {
		if (!loginListeners.contains(onLoginListener))
			loginListeners.add(onLoginListener);
	}
	/**
	 * 注册重新登录回调
	 */
	public void registerOnReLoginListener(OnReLoginListener onLoginListener) {
		if (!reLoginListeners.contains(onLoginListener)){
			reLoginListeners.add(onLoginListener);
		}
	}
	/**
	 * 删除重新登录回调
	 */
	public void unRegisterOnReLoginListener(OnReLoginListener onLoginListener) {
		reLoginListeners.remove(onLoginListener);
	}
	/**
	 * 重新创建长连接实例，旧实例在后台线程释放
	 */
	public void resetChatManager() {
		disconnected = false;
		new ChatManagerReleaser(this, chatManager).start();
		chatManager = new ChatManager();
		chatManager.setCachePath(StoragePaths.cachePath);
		chatManager.setDebug(false);
		chatManager.setIDTYPE(IDTYPE.IDNA);
		chatManager.setDebugLog(StoragePaths.debugLog);
	}

	public synchronized void startConnect() {
		startConnect(null);
	}

	public synchronized void startConnect(OnLoginListener onLoginListener) {
		 if(!loggingIn){
			    if(chatManager==null){
			    	resetChatManager();
			    }
				if(chatManager.checkClientConnect()){
					if(onLoginListener!=null){
						onLoginListener.onLoginSuccessed(loginId);
					}
					return;
				}
			}
		if (loggingIn || disconnected) {
			if (disconnected) {
				if (loggingIn) {
					return ;
				}
				notifyKicked();
			} else {
				if (onLoginListener != null)
					registerOnLoginListener(onLoginListener);
			}
		} else {
			if (onLoginListener != null)
				registerOnLoginListener(onLoginListener);
			loggingIn = true;
			if (sdkUserId <= 0L) {
				String error = "用户id为" + sdkUserId + "不符合帐号规范";
				LogUtil.logDebug(error);
				if (onLoginListener != null)
					onLoginListener.onLoginFailed(error,false);
				return ;
			} else {
				pendingMessageMap.clear();
				if (messageDbHelper == null)
					messageDbHelper = new MessageSqLiteHelper(context);
				messageDbHelper.markPendingAsFailed(localOnly);
				for (Iterator iterator = connectingListeners.iterator(); iterator
						.hasNext(); ((ConnectionListener) iterator.next())
						.onConnectStart()) {
				}

				TerminalInfo terminalInfo = new TerminalInfo();
				terminalInfo.width = (short) AppUtils.getAppWidth();
				terminalInfo.height = (short) AppUtils.getAppHeight();
				terminalInfo.system = "android";
				terminalInfo.manufactor = AppUtils.getDeviceManufacturer();
				terminalInfo.imei = AppUtils.getDeviceId(context);
				terminalInfo.extraInfo = "SocialSdk-Online1.2.1";
				terminalInfo.models = AppUtils.getDeviceModel();
				UserManager userManager = UserManager.getInstance();
				chatManager.login(terminalInfo, sdkUserId, "",userManager.getLoginToken(),userManager.getPassword(), null, this, true);
				return ;
			}
		}
	}

	private synchronized void startReconnection() {
		System.gc();
		if (disconnected)
			return;
		if (reconnectionThread == null || !reconnectionThread.isAlive()
				|| !reconnectionThread.isConnected()) {
			reconnectionThread = new ReconnectionThread(this);
			reconnectionThread.setName("Xmpp Reconnection Thread");
			reconnectionThread.start();
		}
	}

	public synchronized void stopReconnectionThread() {
		if (reconnectionThread != null)
			try {
				reconnectionThread.setRunning(false);
				reconnectionThread.interrupt();
			} catch (Exception e) {
				LogUtil.logDebug(e.toString());
			}
	}

	/**
	 * 停止
	 */
	public void stop() {
		synchronized (this) {
		stopReconnectionThread();
		if (chatManager != null) {
			new ChatManagerCloser(this).start();
		}
		if (messageDbHelper != null) {
			messageDbHelper.close();
			messageDbHelper = null;
		}
		if (executor != null && !executor.isShutdown()
				&& !executor.isTerminated())
			executor.shutdownNow();
		instance = null;
		System.gc();
		}
	}

	public void registerMessageStatusInterface(String testId,
			ChatMessageListener chatMessageListener) {
		messageStatusInterfaces.put(testId, chatMessageListener);
	}

	public void unRegisterMessageStatusInterface(String testId) {
		messageStatusInterfaces.remove(testId);
	}

	public void registerGetUerInfoSuccessed() {
		chatManager.registerOnFriendInfoUpdateListener(this);
		selectGroupInfos(null);
		if (curGroupId > 0L)
			chatManager.joinGroup(curGroupId, null);
		getUserAllFriends(sdkUserId, 1,null);
	}

	public void registerOnConnectingListener(
			ConnectionListener connectingListener) {
		if (!connectingListeners.contains(connectingListener))
			connectingListeners.add(connectingListener);
	}

	public void unRegisterOnConnectingListener(
			ConnectionListener connectingListener) {
		connectingListeners.remove(connectingListener);
	}

	/**
	 * 注册当前群改变
	 */
	public void registerOnCurGroupIdChangeListener(
			CurGroupIdChangeListener curGroupIdChangeListener) {
		if (!curGroupIdChangeListeners.contains(curGroupIdChangeListener))
			curGroupIdChangeListeners.add(curGroupIdChangeListener);
	}

	/**
	 * 删除当前群改变
	 */
	public void unRegisterOnCurGroupIdChangeListener(
			CurGroupIdChangeListener curGroupIdChangeListener) {
		curGroupIdChangeListeners.remove(curGroupIdChangeListener);
	}

	/**
	 * 注册好友列表改变
	 */
	public void registerOnFriendListChangeListener(
			FriendListChangeListener friendListChangeListener) {
		if (!friendListChangeListeners.contains(friendListChangeListener))
			friendListChangeListeners.add(friendListChangeListener);
	}

	/**
	 * 删除好友列表改变
	 */
	public void unRegisterOnFriendListChangeListener(
			FriendListChangeListener friendListChangeListener) {
		friendListChangeListeners.remove(friendListChangeListener);
	}

	/**
	 * 从数据库加载缓存的最新消息和未读数
	 */
	public void initGetCacheMessage() {
		if (messageDbHelper == null)
			messageDbHelper = new MessageSqLiteHelper(context);
		noticeMessage = messageDbHelper.getLatestMessage(sdkUserId,localOnly,
				MessageType.CHAT_NOTICE);
		systemMessage = messageDbHelper.getLatestMessage(sdkUserId,localOnly,
                MessageType.SYS);
		dynamicMessage = messageDbHelper.getLatestMessage(sdkUserId,localOnly,
                MessageType.DYNAMIC);
		chatMsgMap.clear();
		chatMsgMap.putAll(messageDbHelper.getPrivateLatestMessages(sdkUserId,localOnly));
		groupMsgMap.clear();
		groupMsgMap.putAll(messageDbHelper.getGroupLatestMessages(sdkUserId,localOnly));
		int unreadCount = 0;
		Iterator iterator = groupMsgMap.keySet().iterator();
		Long groupId;
		while (iterator.hasNext()) {
			groupId = (Long) iterator.next();
			long isTop_temp = getLong(groupId + "|" + sdkUserId);
			if (isTop_temp < 0L) {
				continue;
			}
			unreadCount = messageDbHelper.countUnreadGroup(sdkUserId,localOnly, groupId
					);
			if (unreadCount < 0) {
				unreadCount = 0;
			}
			synchronized (groupMsgNumMap) {
				groupMsgNumMap.put(groupId, unreadCount);
			}

		}
		for (iterator = chatMsgMap.keySet().iterator(); iterator.hasNext();) {
			groupId = (Long) iterator.next();
			unreadCount = messageDbHelper.countUnreadPrivate(sdkUserId,localOnly,
					groupId);
			if (unreadCount < 0)
				unreadCount = 0;
			chatMsgNumMap.put(groupId, unreadCount);
		}
		updateAllUnReadNum();
		updateChatList();
	}

	final Message createHintMessage(long msgId, long groupId, long time,
			String content) {
		Message message= new Message();
		message.setFlagged(localOnly);
		message.setRead(false);
		message.setMsgId(msgId);
		message.setContent(content);
		message.setTime(time);
		message.setOneSelf(false);
		message.setMessageType(MessageType.CHAT);
		message.setGroupId(groupId);
		message.setMsgContentType(MessageType2.HINT);
		return message;
	}

	/**
	 * 单聊消息列表
	 */
	public LinkedList getMessageList(long id, long sortId) {
		return messageDbHelper.loadPrivateMessages(sdkUserId,localOnly, id, sortId,
				pendingMessageMap);
	}

	/**
	 * 群消息列表
	 */
	public LinkedList getGroupMessageList(long gid, long sortId) {
		return messageDbHelper.loadGroupMessages(sdkUserId,localOnly, gid, sortId,
				pendingMessageMap);
	}

	/**
	 * 最新的系统消息
	 */
	public Message getSystemMessage() {

		return systemMessage;
	}

	public Message getNoticeMessage() {

		return noticeMessage;
	}

	public Message getDynamicMessage() {

		return dynamicMessage;
	}

	/**
	 * 获取消息列表
	 * 
	 * @param type
	 *            消息类型
	 */
	public LinkedList getMessageListByMessageType(MessageType type, long sortId) {
		return messageDbHelper.loadMessages(sdkUserId,localOnly, type, sortId);
	}

	/**
	 * 好友列表
	 */
	public void getUserAllFriends(long uid, int friendLevel,
			final com.alnevio.correspondence.interfaces.CallBack callBack) {
		chatManager.selectUserAllFriends(uid, friendLevel, new UserAllFriendsCallBack(this, callBack));
	}

	/**
	 * 修改群头像
	 */
	public void groupUpdateHead(final long grpId,
			byte bytes[], final com.alnevio.correspondence.interfaces.CallBack callBack) {
		if (bytes == null)
			return;
		chatManager.groupUpdateHead(grpId, bytes, new GroupHeadCallBack(this, callBack));
	}

	/**
	 * 修改群名称
	 */
	public void groupReName(final long grpId,
			final String groupName, final com.alnevio.correspondence.interfaces.CallBack callBack) {
		chatManager.groupRename(grpId, groupName,
				new GroupRenameCallBack(this, grpId, groupName, callBack));
	}

	/**
	 * 查询推荐好友
	 */
	public void getRecommendFriends(IdInfo acountInfo, int startIndex,
			final com.alnevio.correspondence.interfaces.CallBack callBack) {
		chatManager.getRecommendFriends(acountInfo, startIndex, new RecommendCallBackWrapper(this, callBack));
	}

	/**
	 * 用户信息改变回调
	 */
	@Override
	public void noticeFriendInfoUpdate(final long user_id) {
		if (user_id == sdkUserId) {
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (userInfo == null)
				return;
		}
		UserInfoCache.load(mainHandler, user_id, new FriendInfoHandler(this, user_id), true);
	}

	/**
	 * 网络状态改变
	 */
	@Override
	public void onDisconnect(boolean disconnected) {
		this.disconnected = disconnected;
		if (disconnected)
			notifyKicked();
		else
			startReconnection();
	}

	/**
	 * 登录失败回调
	 */
	@Override
	public void onLoginFailed(final String errmsg, boolean isKick) {
		loggingIn = false;
		disconnected = isKick;
		if (isKick) {
			stopReconnectionThread();
			mainHandler.post(new LoginFailedRunnable(this));
		}else {
			startReconnection();
		}
		mainHandler.post(new LoginFailedNotifier(this, errmsg, isKick));
	}

	/**
	 * 登录成功回调
	 */
	@Override
	public void onLoginSuccessed(long id) {
		loginId=id;
		loggingIn = false;
		stopReconnectionThread();
		chatManager.registerOnMessageListener(this);
		chatManager.registerOnFileMessageListener(this);
		chatManager.registerOnDisConnectionListener(this);
		chatManager.setOnActionLoginListener(this);
		if (curGroupId > 0L){
			chatManager.joinGroup(curGroupId, null);
		}
		mainHandler.post(new LoginSuccessNotifier(this));
		if (!localOnly){
			UserGameDetailData userGameDetailData = new UserGameDetailData(new IdInfo(sdkUserId, IDTYPE.IDNA, "0"),
					UserManager.getInstance().getLoginToken(), GameType.ONLINE, System.currentTimeMillis(), null, null, null);
			chatManager.updateUserGameData(userGameDetailData, null);
			//邀请消息
			chatManager.registerOnInviteMessageListener(this);
			//群  更新消息
			chatManager.registerOnGroupUpdateMessageListener(this);
			// 被踢消息
			chatManager.registerOnGroupMoveMessageListener(this);
			//系统消息
			chatManager.registerOnSystemMessageListener(this);
			//公告消息
			chatManager.registerOnNoticeMessageListener(this);
			//好友消息
			chatManager.registerOnFriendMessageListener(this);
		}
	}

	/**
	 * 文字 消息
	 * 
	 * @param msgcontent
	 *            消息内容
	 * @param msghead
	 *            消息id
	 * @param gid
	 *            群号
	 * @param snd
	 *            发送者
	 * @param remark
	 *            备注信息
	 * @param rcv
	 *            接受者
	 * @param need_rsp
	 *            回应消息
	 * @param isNotice
	 *            通知消息
	 * @param sendtime
	 *            发送时间
	 * @param isGif
	 *            GIF 消息
	 */
	@Override
	public void processMessage(final String msgcontent, final long msghead,
			final long gid, final long snd, final String remark,
			final long rcv, final boolean need_rsp, final boolean isNotice,
			final long sendtime, final boolean isGif) {
		Message message = new Message();
		message.setExtra(remark);
		message.setFlagged(localOnly);
		if (isGif){
			message.setContent(msgcontent );
			message.setReserved(msgcontent );
			message.setMsgContentType(MessageType2.GIF );
		}else{
			message.setContent(msgcontent);
			message.setMsgContentType(MessageType2.TEXT );
		}
		message.setUserId(sdkUserId);// 存储用户
		message.setMsgId(msghead);
		message.setGroupId(gid);
		message.setFromUserId(snd);
		message.setToUserId(rcv);
		message.setSingleRead(false);
		message.setRead(false);
		message.setTime(sendtime);
		message.setReplay(need_rsp);
		message.setOneSelf(snd == sdkUserId);
		message.setMessageType(isNotice ? MessageType.CHAT_NOTICE
				: MessageType.CHAT);
		if (gid > 0L)
			addGroupMessage(gid, message);
		else
			addChatMessage(snd, message);
	}

	/**
	 * 文件 消息
	 * 
	 * @param msghead
	 *            消息id
	 * @param gid
	 *            群号
	 * @param snd
	 *            发送者
	 * @param remark
	 *            备注信息
	 * @param rcv
	 *            接受者
	 * @param need_rsp
	 *            回应消息
	 * @param stm
	 *            消息类型
	 * @param sendtime
	 *            发送时间
	 */
	@Override
	public void processMessage(long msghead, final long gid, long snd,
			final String remark, long rcv, boolean need_rsp, boolean isat,
			STMTYPE stm, final long sendtime) {
		Message message = new Message();
		message.setExtra(remark);
		message.setFlagged(localOnly);
		message.setMessageType(MessageType.CHAT);
		message.setUserId(sdkUserId);// 存储用户
		message.setMsgId(msghead);
		message.setGroupId(gid);
		message.setFromUserId(snd);
		message.setToUserId(rcv);
		message.setSingleRead(false);
		message.setRead(false);
		message.setTime(sendtime);
		message.setReplay(need_rsp);
		message.setOneSelf(snd == sdkUserId);
		MessageType2 mt2 = null;
		switch (stm) {
		case STREAMPTT:
			mt2 = MessageType2.VOICE;
			break;
		case STREAMPIC:
		case STREAMGRF:
			mt2 = MessageType2.PIC;
			break;
		case STREAMZIPH:
			mt2 = MessageType2.ZIP;
			break;
		default:
			break;
		}
		message.setMsgContentType(mt2);
		message.setStatus(0);
		pendingMessageMap.put(msghead, message);
		if (!localOnly) {
		if (gid > 0L) {
				addGroupMessage(gid, message);
		} else {
				addChatMessage(snd, message);
		}
		}
	}

	/**
	 * 文件传输进度
	 */
	@Override
	public void processMessageProgress(long msgId, int percent) {
		if (pendingMessageMap.containsKey(msgId)) {
			Message message = (Message) pendingMessageMap
					.get(msgId);
			message.setStatus(0);
			message.setReserved(percent + "%");
			long gid = message.getGroupId();
			if (gid > 0L){
				notifyGroupChanged(gid);
			}
			else{
				notifyGroupMoved(message.getFromUserId());
			}
		}
	}

	/**
	 * 发送 文件失败 回调
	 */
	@Override
	public void processMessageFailed(long msgId) {
		if (pendingMessageMap.containsKey(msgId)) {
			Message message = (Message) pendingMessageMap
					.get(msgId);
			message.setStatus(2);
			if (!localOnly)
			messageDbHelper.updateMessage(sdkUserId, message);
			final long gid = message.getGroupId();
			if (gid > 0L)
				notifyGroupChanged(gid);
			else
				notifyGroupMoved(message.getFromUserId());
			pendingMessageMap.remove(msgId);
		}
	}

	/**
	 * 发送 文件成功 回调
	 */
	@Override
	public void processMessageFinished(long msgId, String path,
			String seridandowneridfileseridurl) {
		if (pendingMessageMap.containsKey(msgId)) {
			Message message = (Message) pendingMessageMap
					.get(msgId);
			message.setContent(path);
			message.setStatus(1);
			long gid = message.getGroupId();
			switch (message.getMsgContentType()) {
			case PIC:
				message.setReserved(seridandowneridfileseridurl);
				break;
			case VOICE:
				message
						.setReserved(MessageSqLiteHelper.getVoiceDuration(new File(
								path)));
				break;
			default:
				break;
			}
			notifyMessageStatus(message);
			if (!localOnly)
			messageDbHelper.updateMessage(sdkUserId, message);
			if (gid > 0L)
				if (localOnly) {
					updateGroupMessageCallBackMap(gid, message);
				} else {
					notifyGroupChanged(gid);
				}
			else
					if (localOnly) {
						postGroupMessage(message.getFromUserId(), message);
					} else {
				notifyGroupMoved(message.getFromUserId());
			}
			pendingMessageMap.remove(msgId);
			onMessageSent(message, seridandowneridfileseridurl);
		}
	}

	/**
	 * 消息通知
	 */
	@Override
	public void processNoticeMessage(long msgid, long gid, long snd,
			String title, String content, String extra, final long sendtime) {
		// 通知信息 群号
		if (gid <= 0L)
			gid = UserManager.getInstance().getCurrentGroupId();
		Message message = new Message();
		message.setFlagged(localOnly);
		message.setMsgId(msgid);
		message.setGroupId(gid);
		message.setFromUserId(snd);
		message.setMessageType(MessageType.CHAT_NOTICE);
		message.setMsgContentType(MessageType2.TEXT);
		message.setTitle(title);
		message.setContent(content);
		message.setTime(sendtime);
		message.setRead(false);
		ArrayList arrayList = (ArrayList) groupMessageCallBackMap
				.get(gid);
		if (arrayList != null) {
			Iterator iterator = arrayList.iterator();
			do {
				if (!iterator.hasNext())
					break;
				GroupMessageCallBack groupMessageCallBack = (GroupMessageCallBack) iterator
						.next();
				if (groupMessageCallBack instanceof NoticeMessageFragment) {
					message.setRead(true);
					break;
				}
			} while (true);
		}
		messageDbHelper.saveMessage(sdkUserId, message);
		noticeMessage = message;
		// 注册的回调函回调集合
		updateGroupMessageCallBackMap(gid, message);// 告诉通知界面
		if (!noticeMessage.isRead()) {
			updateAllUnReadNum();
		}
		updateChatList();
	}

	/**
	 * 系统消息 / 动态消息
	 */
	@Override
	public void processSystemMessage(long msgId, String title, String content, String extra,
			boolean isDynamic, long sendTime) {
		Message message = createHintMessage(msgId, 0L, sendTime, content);
		message.setMessageType(isDynamic ? MessageType.DYNAMIC : MessageType.SYS);
		message.setMsgContentType(MessageType2.TEXT);
		message.setUserId(sdkUserId);
		message.setTitle(title);
		message.setExtra(extra);
		messageDbHelper.saveMessage(sdkUserId, message);
		if (isDynamic)
			dynamicMessage = message;
		else
			systemMessage = message;
		mainHandler.post(new SystemMessageNotifier(isDynamic ? dynamicMessageCallBacks : systemMessageCallBacks, message));
		updateAllUnReadNum();
		updateChatList();
	}

	/**
	 * 入群邀请回调
	 */
	@Override
	public void processInviteMessage(long msgId, final long grpId,
			long grpname, long group_user[], final String msg, long fromuserid) {
	}

	/**
	 * 群更新
	 */
	@Override
	public void onGroupUpdate(final long grpId) {
		long curGroupId = UserManager.getInstance().getCurrentGroupId();
		if(curGroupId != grpId){
		selectGroupInfoById(grpId,null);
		}
	}

	@Override
	public void onGroupMove(final long grpId) {
		ChatFragment.drafts.remove("grp" + grpId);
		groupMsgMap.remove(grpId);
		subtractGroupUnReadNum(grpId,true);
		groupInfoMap.remove(grpId);
		updateAllUnReadNum();
		updateUnReadGroupNum();
		notifyChatListChanged();
		updateChatList();
		mainHandler.post(new ConnectCallbackFlusher(this, grpId));
	}

	@Override
	public void onActionLoginSuccessed(long sdkUserId) {
		stopReconnectionThread();
		chatManager.registerOnMessageListener(this);
		chatManager.registerOnFileMessageListener(this);
		chatManager.registerOnDisConnectionListener(this);
		if (curGroupId > 0L) {
			chatManager.joinGroup(curGroupId, null);
		}
		if(!localOnly){
			// 邀请消息
			chatManager.registerOnInviteMessageListener(this);
			// 刷新群组信息回调
			chatManager.registerOnGroupUpdateMessageListener(this);
			// 被踢消息
			chatManager.registerOnGroupMoveMessageListener(this);
			//系统消息
			chatManager.registerOnSystemMessageListener(this);
			//通知
			chatManager.registerOnNoticeMessageListener(this);
			//好友消息
			chatManager.registerOnFriendMessageListener(this);
		}
	}

	/**
	 * 获取当前登录的用户ID
	 */
	public long getSdkUserId() {
		return sdkUserId;
	}

	@Override
	public void onUserAddGroupUpdate(final long sendId,final  long grpId, final long users[],long time) {
		GroupInfo groupInfo = (GroupInfo) groupInfoMap.get(grpId);
		Map hashmap;
		if (groupInfo != null) {
			Map grpMems = groupInfo.grpMems;
			hashmap = grpMems == null ? new HashMap() : grpMems;
		} else {
			hashmap = null;
		}
			int userIndex=0;
			for (final long userId : users) {
				if (hashmap != null && !hashmap.containsKey(userId))
						hashmap.put(userId, new GroupMember(userId,
								(byte)0, null));
				final long msgId = Utils.createMsgID(sendId); 
				UserInfoCache.load(mainHandler, userId,new JoinGroupByIdCallBack(this,grpId,time,msgId,time+userIndex,userId));
				userIndex++;
			}
	}

	@Override
	public void onUserExitGroupUpdate(final long sndId,final  long grpId,final long usrIds[], boolean byHost,final  long sendtime) {
		if (usrIds == null) {
			return;
		}
		GroupInfo nc = (GroupInfo)groupInfoMap.get(grpId);
		boolean isRefresh=false;
		if (nc != null) {
			long grpHostId=nc.grpHostId;
			Map hashmap = nc.grpMems;
			if (hashmap != null) {
				for (long value : usrIds) {
					if(grpHostId==value){
						isRefresh=true;
					}
					hashmap.remove(value);
				}
			}
		}
		int l = 0;
		String l_hint = byHost ? "被房主踢出" : "退出";
		Arrays.sort(usrIds);
		// 自己被移出群
		if (Arrays.binarySearch(usrIds, sdkUserId) >= 0) {
			kickedGroupMsgIds.put(grpId, sendtime);
			onGroupMove(grpId);
			return;
		}
		if(isRefresh)
			// 群主退出，刷新群信息
			selectGroupInfoById(grpId, null);
		for (long usrId : usrIds) {
				final long msgId = Utils.createMsgID(sndId);
				UserInfoCache.load(mainHandler, usrId,
						new JoinGroupByNameCallBack(this, grpId,
								sendtime,l_hint,msgId,sendtime+l,usrId));
				l++;
		}
	}

	public void setSystemMessage(Message message) {
		this.systemMessage = message;
		if (message == null)
			messageDbHelper.deleteMessagesByType(sdkUserId,MessageType.SYS);
	}

	public void setNoticeMessage(Message message) {
		this.noticeMessage = message;
		if (message == null)
			messageDbHelper.deleteMessagesByType(sdkUserId,MessageType.CHAT_NOTICE);
		updateAllUnReadNum();
	}

	public void setDynamicMessage(Message message) {
		this.dynamicMessage = message;
		if (message == null)
			messageDbHelper.deleteMessagesByType(sdkUserId,MessageType.DYNAMIC);
		updateAllUnReadNum();
	}

	public void subtractUserUnReadNum(long uid, boolean isDeleteAll) {
		if (isDeleteAll)
			messageDbHelper.deletePrivateMessages(sdkUserId,localOnly,
					uid);
		else
			messageDbHelper.markPrivateAsRead(sdkUserId,localOnly, uid);
		Message chatMessage = (Message) chatMsgMap
				.get(uid);
		if (chatMessage != null)
			chatMessage.setRead(true);
		if (chatMsgNumMap.containsKey(uid)) {
			chatMsgNumMap.remove(uid);
			updateAllUnReadNum();
		}
		updateChatList();
	}

	/**
	 * 添加好友邀请回调
	 */ 
	@Override
	public void addFriendInviteMsg(long fromsdkuserid, long del,RelationInfoMsg relationinfomsg) {
	}

	/**
	 * 好友拒绝消息
	 */
	@Override
	public void addFriendMsgRefused(long fromsdkuserid, long del,RelationInfoMsg relationinfomsg) {
	}

	/**
	 * 好友同意消息
	 */
	@Override
	public void addFriendMsgAccepted(long fromsdkuserid, long del,
			RelationInfoMsg relationinfomsg) {
		long fromId = relationinfomsg.fromId;
		UserInfoCache.load(mainHandler, fromId,
				new ChatUserInfoHandler(this, fromsdkuserid, del, fromId));
	}
}
