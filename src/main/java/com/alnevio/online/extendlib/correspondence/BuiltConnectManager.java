/*
 * Extends ConnectManager with game-side chat across three groups: the world hall (the inherited
 * curGroupId), a team group and a voice group. It builds outgoing text messages for a player, the
 * team or the hall. It filters received and sent messages so that group traffic outside these
 * three ids makes it leave that group, while the rest is posted to mainHandler as dispatch tasks.
 * On login it rejoins known groups, or asks the game for the hall group when none is known yet.
 * Sending to a player id first resolves it to a CTalk inner id through a cache. Only one
 * SpeechUtils is kept; each getter destroys the previous one.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.GetInnerIDsInfo;

import android.content.Context;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.interfaces.CallBack;
import com.alnevio.interfaces.OnGetBuiltGroupIdListener;
import com.alnevio.interfaces.OnMessageListener;
import com.alnevio.interfaces.OnReLoginListener;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.interfaces.OnStartVoiceChatListener;
import com.alnevio.interfaces.OnVoiceCallBackListener;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.domain.Message;
import com.alnevio.online.type.MessageType;
import com.alnevio.online.type.MessageType2;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.MediaRecorderUtil;
import com.alnevio.online.utils.SpeechUtils;
import com.alnevio.online.utils.VoiceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BuiltConnectManager extends ConnectManager {
	/**
	 * roleId, gameAreaNo and gameServerNo start empty. The area and server values feed the CTalk
	 * id cache key, the GetInnerIDsInfo request and fetchGroupInfoFromGame, so they should be set
	 * before those run.
	 */
	private String roleId="";
	private String gameAreaNo="";
	private String gameServerNo="";
	/**
	 * A value of 0 or less means no team: sendTeamMsg fails, and login does not join a team group.
	 */
	long teamGroupId;	//战队的组ID
	long voiceGroupId;	//语音聊天组ID
	MediaRecorderUtil recorder; //录音实例
	/**
	 * Raw lists; the register methods add a listener only when contains finds no equal entry, so
	 * each listener appears at most once.
	 */
	ArrayList buildGroupIdListeners = new ArrayList();
	ArrayList messageListeners = new ArrayList();
	OnVoiceCallBackListener voiceCallBackListener;
	// 成员玩家id与CtalkId缓存 使用|拼接，Key为gameId|gameServerNo|gameAreaNo|userId
	HashMap ctalkIdCache = new HashMap();
	//当前语音
	private SpeechUtils speechUtils;
	VoiceHelper voiceHelper;
	//获取游戏组信息的次数
	int groupJoinCount ;
	/**
	 * One shared handler instance; stopVoiceChat unregisters this same object from the voice
	 * group.
	 */
	GroupMessageCallBack groupMessageCallBack = new GroupMessageHandler(this);

	public BuiltConnectManager(long sdkUserId, Context context) {
		super(sdkUserId, context);
		// With localOnly set, SendMsgTask skips the message database (duplicate id check and
		// save), the group message map and updateChatList, and marks each sent message as flagged.
		localOnly = true; 
	}

	/**
	 * Builds an outgoing text message owned and sent by the current SDK user. Pass grpId 0 with a
	 * user id for a direct message, or a group id with userId 0 for a group message. It is marked
	 * own, read and single-read, with status 0 and the current time.
	 */
	private Message buildMessage(String content,long grpId,long userId){
		Message msg=new Message();
		msg.setUserId(sdkUserId);
		msg.setMessageType(MessageType.CHAT);
		msg.setMsgContentType(MessageType2.TEXT);
		msg.setGroupId(grpId);
		msg.setFromUserId(sdkUserId);
		msg.setToUserId(userId);
		msg.setOneSelf(true);
		msg.setContent(content);
		msg.setRead(true);
		msg.setPlaying(false);
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(0);
		msg.setSingleRead(true);
		return msg;
	}

	/**
	 * Counts every request, so after onLoginSuccessed resets the counter it holds the number of
	 * game group lookups since that login.
	 */
	final void fetchGroupInfoFromGame(OnGetGroupInfoFromGameListener callBack){
		groupJoinCount++;
		chatManager.getGroupInfoFromGame(UserManager.getInstance().getUserId(), gameAreaNo, gameServerNo, callBack);
	}

	/**
	 * groupId 0 makes this a direct message. With no result callback the send still happens, just
	 * with a null send callback.
	 */
	void sendTextMsg(final String msg, final long toUserId, final OnResultCallBack callBack){
		final Message message = buildMessage(msg, 0, toUserId);
		CallBack sendCallBack = null;
		if(callBack == null) {

		} else {
			sendCallBack = new TextSendCallBack(this, message, callBack);
		}
		sendMsg(message, sendCallBack);
	}

	/**
	 * Example: with hall 10, team 20 and voice 30, a sent message in group 40 makes this client
	 * exit group 40. A voice message in group 30 is not dispatched. A voice message in group 10 or
	 * a direct one (group 0) is posted as a VoiceMessageDispatchTask, with its duration parsed
	 * from the file path. When no hall id is known yet, the exit branch never runs.
	 */
	@Override
	protected void onMessageSent(Message msg, String macAddr) {
		super.onMessageSent(msg, macAddr);
		long tmpGrid = msg.getGroupId();
		if (this.curGroupId > 0 && tmpGrid > 0 && tmpGrid != this.teamGroupId 
				&& tmpGrid != this.voiceGroupId && tmpGrid != this.curGroupId) {
			exitGroup(tmpGrid, null);
		} else {
			if (tmpGrid <= 0 || tmpGrid != this.voiceGroupId) {
				if(msg.getMsgContentType() == MessageType2.VOICE){
					final String path=msg.getContent();
					final long voiceTime=ClickUtils.parseDuration(path);
					final long messageId = msg.getMsgId();
					String extraData=msg.getExtra();
					final long time=msg.getTime();
					mainHandler.post(new VoiceMessageDispatchTask(this, tmpGrid, messageId, path, macAddr, voiceTime, extraData, time));
				}
					
			}
			
		}
	}
	public String getRoleId(){
		return roleId;
	}
	public void setRoleId(String roleId){
		this.roleId=roleId;
	}
	public void setGameAreaNo(String areaNo){
		gameAreaNo=areaNo;
	}
	public void setGameServerNo(String serverNo){
		gameServerNo=serverNo;
	}
	/**
	 * Example key: game id 7, server "s1", area "a2", user "u" gives "7|s1|a2|u". On a miss it
	 * asks the chat manager for that single entry and hands the key to CTalkIdFetchListener. If
	 * the key is present but maps to null, the entry is removed and the call fails, so the next
	 * call fetches again. A hit answers with a one-element array.
	 */
	public void getCTalkInnerIDList(String userId,OnGetBatchCTalkInnerIDListener listener){
		String key = UserManager.getInstance().getGameId()+"|"+gameServerNo+"|"+gameAreaNo+"|"+userId;
		if(!ctalkIdCache.containsKey(key)){
			if(chatManager == null) {
				listener.onGetBatchCTalkInnerFailed("chatManager not init");
				return;
			}

			GetInnerIDsInfo info = new GetInnerIDsInfo(UserManager.getInstance().getGameId(),
							gameServerNo, gameAreaNo, userId);
			
			chatManager.getCTalkInnerIDList(new GetInnerIDsInfo[]{info}, new CTalkIdFetchListener(this, listener, userId, key));
		} else {
			Long cacheId = (Long)ctalkIdCache.get(key);
			if(cacheId == null) {
				ctalkIdCache.remove(key);
				listener.onGetBatchCTalkInnerFailed("playerIdCtalkIdCache get is null");
			} else {
				listener.onGetBatchCTalkInnerSuccessed(new long[]{cacheId});
			}
			
		}
		
	}
	/**
	 * Returns null without touching the current instance when no hall group is known. Otherwise it
	 * destroys the previous instance so only one stays alive, and binds the new one to the hall
	 * group with flag true.
	 */
	public SpeechUtils getHallSpeechUtils(){
		if(this.curGroupId <= 0)return null;
		if(this.speechUtils!=null){
			this.speechUtils.destroy();
		}
		this.speechUtils=new SpeechUtils(this.context);
		this.speechUtils.setBuiltConnectManager(this);
		this.speechUtils.setGrpId(this.curGroupId, true);
		return this.speechUtils;
	}
	/**
	 * Same as the hall getter but for the team group, with flag false.
	 */
	public SpeechUtils getTeamSpeechUtils(){
		if(this.teamGroupId <= 0)return null;
		if(this.speechUtils!=null){
			this.speechUtils.destroy();
		}
		this.speechUtils=new SpeechUtils(this.context);
		this.speechUtils.setBuiltConnectManager(this);
		this.speechUtils.setGrpId(this.teamGroupId, false);
		return this.speechUtils;
	}
	/**
	 * Has no group precondition; the instance is tied to the given user id through setRoleId.
	 */
	public SpeechUtils getUserSpeechUtils(String userId){
		if(this.speechUtils!=null){
			this.speechUtils.destroy();
		}
		this.speechUtils=new SpeechUtils(this.context);
		this.speechUtils.setBuiltConnectManager(this);
		this.speechUtils.setRoleId(userId);
		return this.speechUtils;
	}

	//取得建组消息
	public void notificationGetBuiltGroupId(long grpId) {
		// Stores the new hall id first, so later filtering in processMessage and onMessageSent
		// uses it. It then joins the group and notifies listeners on the main thread.
		this.curGroupId = grpId;
		chatManager.joinGroup(this.curGroupId, null);
		this.mainHandler.post(new BuildGroupCallBack(this, this.curGroupId));

	}

	/**
	 * Only the team group is rejoined here; the hall group is handled in onLoginSuccessed.
	 */
	@Override
	public void onActionLoginSuccessed(long userId) {
		super.onActionLoginSuccessed(userId);
		if (this.teamGroupId > 0) {
			chatManager.joinGroup(this.teamGroupId, null);
		}
	}

	/**
	 * Rejoins any known team and hall groups. With no hall id yet, it resets the lookup counter
	 * and asks the game for group info.
	 */
	@Override
	public void onLoginSuccessed(long loginId) {
		super.onLoginSuccessed(loginId);
		this.loginId = loginId;
		if(this.teamGroupId > 0) {
			chatManager.joinGroup(this.teamGroupId, null);
		}
		if(this.curGroupId > 0) {
			chatManager.joinGroup(this.curGroupId, null);
		} else {
			groupJoinCount = 0;
			fetchGroupInfoFromGame(new GroupInfoFetchListener(this));
		}
	}

	/**
	 * Applies the same group filter as onMessageSent. Voice group messages are not dispatched from
	 * here. Everything else, including direct messages (group 0), is posted to the main thread as
	 * a MessageDispatchTask.
	 */
	@Override
	public void processMessage(String content, long msgId, long groupId, long fromUserId, String extra, long toUserId,
			boolean isOneSelf, boolean isRead, long time, boolean isReplay) {
		super.processMessage(content, msgId, groupId, fromUserId, extra, toUserId, isOneSelf, isRead, time, isReplay);
		if (this.curGroupId > 0 && groupId > 0 && groupId != this.teamGroupId
				&& groupId != this.voiceGroupId && groupId != this.curGroupId) {
			exitGroup(groupId, null);
			return;
		}
		if (groupId > 0 && groupId == this.voiceGroupId) {
			return;
		}
		mainHandler.post(new MessageDispatchTask(this, groupId, msgId, content, extra, time));
	}

	public void registerOnGetBuiltGroupIdListener(OnGetBuiltGroupIdListener listener){
		if(!this.buildGroupIdListeners.contains(listener)){
			this.buildGroupIdListeners.add(listener);
		}
	}
	public void unRegisterOnGetBuiltGroupIdListener(OnGetBuiltGroupIdListener listener){
		this.buildGroupIdListeners.remove(listener);
		
	}
	public void registerOnMessageListener(OnMessageListener listener){
		if(!this.messageListeners.contains(listener)){
			this.messageListeners.add(listener);
		}
	}
	public void unRegisterOnMessageListener(OnMessageListener listener){
		this.messageListeners.remove(listener);
	}


	@Override
	public void unRegisterOnReLoginListener(OnReLoginListener listener) {
		super.unRegisterOnReLoginListener(listener);
	}

	@Override
	public void registerOnReLoginListener(OnReLoginListener listener){
		super.registerOnReLoginListener(listener);
	}

	
	//通过CTalk内部ID发送消息
	public void sendMsg(String msg,String userId,final OnResultCallBack callBack){
		// Resolves the player id to a CTalk inner id first; CTalkIdCallbackAdapter carries the
		// text and callback to the actual send.
		this.getCTalkInnerIDList(userId, new CTalkIdCallbackAdapter(this, msg, callBack));
	}

	@Override
	public void sendMsg(Message msg, int ctalkMsgFlag, CallBack callBack) {
		// Stamps the role id into extra on every send through this path; SendMsgTask forwards
		// extra to the chat manager's send calls.
		msg.setExtra(roleId);
		super.sendMsg(msg, ctalkMsgFlag, callBack);
	}


	@Override
	public void sendHallMsg(Message msg, CallBack callBack) {
		super.sendHallMsg(msg, callBack);
	}

	/**
	 * Acts only when the id changes: it leaves the old team group and joins the new one if it is
	 * positive, so passing 0 just leaves. The field is updated even when chatManager is null, so a
	 * later login joins the stored group.
	 */
	public void setTeamsGrpId(long grpId) {
		if(this.teamGroupId != grpId){
			if(chatManager != null){
				chatManager.exitGroup(this.teamGroupId, null);
				if(grpId > 0){
					chatManager.joinGroup(grpId, new TeamGroupJoinCallBack(this));
				}
			}
		}
		this.teamGroupId = grpId;
	}
	/**
	 * Same as the one-argument form, but the caller's callback receives the join result.
	 */
	public void setTeamsGrpId(long grpId, final com.alnevio.correspondence.interfaces.CallBack callback) {
	   if(this.teamGroupId != grpId){
		   if(chatManager != null){
				   chatManager.exitGroup(this.teamGroupId, null);
				  if(grpId > 0){
					  chatManager.joinGroup(grpId, callback);
				   }
			}
		}
		this.teamGroupId = grpId;
	}
	
	//发送战队文本消息
	public void sendTeamMsg(String msg,final OnResultCallBack callBack){
		// Fails at once when no team id is set, without building a message.
		if(this.teamGroupId <= 0){
			if(callBack != null) {
				callBack.onFailed("未设置战队的组id");
			}
			return;
		}
		final Message message = buildMessage(msg, this.teamGroupId, 0);
		CallBack sendCallBack = null;
		if(callBack == null) {

		} else {
			sendCallBack = new TeamSendCallBack(this, message, callBack);
		}
		// The MSG_TEAM_ID flag is passed along with the message so the team send is tagged as
		// such.
		sendMsg(message, MsgInfoFlag.MSG_TEAM_ID.getValue(), sendCallBack);
	}


	public void sendHallMsg(String msg,final OnResultCallBack callBack){
		// A hall id arrives through login lookup or notificationGetBuiltGroupId; before that, hall
		// sends fail here.
		if(this.curGroupId <= 0){
			if(callBack != null) {
				callBack.onFailed("未获得世界大厅的组id");
			}
			return;
		}
		final Message message = buildMessage(msg, this.curGroupId, 0);
		CallBack sendCallBack = null;
		if(callBack == null) {

		} else {
			sendCallBack = new HallSendCallBack(this, message, callBack);
		}
		sendHallMsg(message, sendCallBack);
	}

	@Override
	public synchronized void startConnect() {
		// The disconnected marker is cleared before the base class connects.
		this.disconnected = false;
		super.startConnect();
	}


	/**
	 * Teardown order under the instance lock: reconnection stops first so nothing reconnects
	 * midway. The hall group is left while chatManager still exists, and the chat manager is
	 * closed on its own thread. The database is closed and nulled, the executor is shut down only
	 * if still running, and the speech instance is destroyed.
	 */
	@Override
	public void stop() {
		synchronized (this) {
			this.stopReconnectionThread();
			if(this.curGroupId > 0){
				exitGroup(this.curGroupId, null);
			}
			if(this.chatManager != null) { //执行断开连接
				new ChatManagerCloser(this).start();
			}

			if(this.messageDbHelper != null) {
				this.messageDbHelper.close();
				this.messageDbHelper = null;
			}
			if (this.executor != null && 
					!(this.executor.isShutdown()
							||this.executor.isTerminated())) {
				this.executor.shutdownNow();
			}
			if(this.speechUtils!=null){
				this.speechUtils.destroy();
			}
			this.speechUtils=null;
			System.gc();
		}

	}
	
	//语音聊天 加入组
	public void startVoiceChat(long grpId, final OnStartVoiceChatListener callBack) {
		LogUtil.logDebug("SocialManager调用startVoiceChat(long grpId, com.alnevio.correspondence.interfaces.CallBack callBack)");
		// Without a chat manager the listener gets the error text at once. Otherwise
		// JoinVoiceCallBack receives the group id together with the join result.
		ChatManager cm=getChatManager();
		if (cm == null) {
			final String errorMsg = "startVoiceChat joinGroup["+grpId+"]onFailed(未初始化ChatManager)";
			LogUtil.logDebug(errorMsg);
			if (callBack != null) {
				callBack.onFailed(errorMsg);
			}
		} else {
			cm.joinGroup(grpId, new JoinVoiceCallBack(this, grpId, callBack));
		} 
	}
	
	//语音聊天 停止
		public void stopVoiceChat() {
			// The voice group id is used to exit and to unregister the shared handler before it is
			// reset to 0; reversing the order would act on group 0.
			if (this.recorder != null) {
				recorder.stopRecording(false);
			}
			this.recorder = null;
			LogUtil.logDebug("SocialManager调用stopVoiceChat()");
			
			exitGroup(this.voiceGroupId, null);

			unRegisterOnGroupMessageCallBack(this.voiceGroupId, groupMessageCallBack);
			this.voiceGroupId = 0;
			if (this.voiceHelper != null) {
				this.voiceHelper.release();
			}
			this.voiceHelper = null;
		}
		
		/**
		 * Kept in a field so it survives the current voiceHelper, and also pushed into the helper
		 * if one exists.
		 */
		public void registerOnVoiceCallBackListener(OnVoiceCallBackListener voiceCallBack) {
			this.voiceCallBackListener = voiceCallBack;
			if (this.voiceHelper != null) {
				voiceHelper.setCallBackListener(voiceCallBack);
			}
		}
		
		/**
		 * The argument is not compared: any registered voice listener is cleared.
		 */
		public void unRegisterOnVoiceCallBackListener(OnVoiceCallBackListener voiceCallBack) {
			this.voiceCallBackListener = null;
			if (this.voiceHelper != null) {
				voiceHelper.setCallBackListener(null);
			}
		}
}
