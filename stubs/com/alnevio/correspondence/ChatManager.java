// Stand-in for the chat client library's ChatManager (the real client and its server can't be
// had): one ChatManager is one user's connection to the in-process ChatServer. Each call returns at
// once; the server does the work on its "ChatServer" thread and calls the results and the
// registered listeners there (never on the main thread). A second ChatManager signed in as another
// user (ChatServer.registerUser first) can talk with the app.
package com.alnevio.correspondence;

import ZXIN.GetInnerIDsInfo;
import ZXIN.GroupInfo;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.RelationInfoMsg;
import ZXIN.STMTYPE;
import ZXIN.TerminalInfo;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnActionLoginListener;
import com.alnevio.correspondence.interfaces.OnCreateGroupListener;
import com.alnevio.correspondence.interfaces.OnDisConnectionListener;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendInfoUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnFriendsListener;
import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.correspondence.interfaces.OnGroupInfoListener;
import com.alnevio.correspondence.interfaces.OnGroupInfosListener;
import com.alnevio.correspondence.interfaces.OnGroupMoveMessageListener;
import com.alnevio.correspondence.interfaces.OnGroupUpdateMessageListener;
import com.alnevio.correspondence.interfaces.OnInviteMessageListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.interfaces.OnNoticeMessageListener;
import com.alnevio.correspondence.interfaces.OnRecommendFriendsListener;
import com.alnevio.correspondence.interfaces.OnSearchUserNameListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.interfaces.OnSystemMessageListener;
import com.alnevio.correspondence.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ChatManager {
	static final int RECOMMEND_PAGE_SIZE = 10;
	static final int SEARCH_PAGE_SIZE = 20;

	long uid;
	volatile boolean signedIn;
	String cachePath;
	boolean debug;
	String debugLog;
	IDTYPE idType;
	TerminalInfo terminal;
	OnMessageListener messageListener;
	OnFileMessageListener fileListener;
	OnDisConnectionListener disconnectionListener;
	OnInviteMessageListener inviteListener;
	OnGroupUpdateMessageListener groupUpdateListener;
	OnGroupMoveMessageListener groupMoveListener;
	OnSystemMessageListener systemListener;
	OnNoticeMessageListener noticeListener;
	OnFriendMessageListener friendListener;
	OnFriendInfoUpdateMessageListener friendInfoListener;
	OnActionLoginListener actionLoginListener;

	/** Where received files are put. */
	public void setCachePath(String path) {
		cachePath = path;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setIDTYPE(IDTYPE type) {
		idType = type;
	}

	/** File the calls are written to while debug is on. */
	public void setDebugLog(String path) {
		debugLog = path;
	}

	/** True while this manager is the signed-in session of its user. */
	public boolean checkClientConnect() {
		return signedIn;
	}

	/**
	 * Signs user uid in with his login token. A wrong token or an unknown user gives
	 * onLoginFailed(reason, false). A session of the same user elsewhere is ended with
	 * onDisconnect(true). Messages kept while the user was signed out follow the success.
	 */
	public void login(TerminalInfo terminal, final long uid, String account, final String token, String password,
			String server, final OnLoginListener listener, boolean autoReconnect) {
		this.terminal = terminal;
		ChatServer.run(() -> {
			ChatServer.User user = ChatServer.users.get(uid);
			log("login " + uid);
			if (user == null || user.token == null || !user.token.equals(token)) {
				if (listener != null)
					listener.onLoginFailed(user == null ? "unknown user " + uid : "wrong login token", false);
				return;
			}
			if (ChatServer.sessions.get(this.uid) == this)
				ChatServer.sessions.remove(this.uid);
			this.uid = uid;
			ChatManager old = ChatServer.sessions.put(uid, this);
			signedIn = true;
			if (old != null && old != this && old.signedIn) {
				old.signedIn = false;
				if (old.disconnectionListener != null)
					old.disconnectionListener.onDisconnect(true);
			}
			if (listener != null)
				listener.onLoginSuccessed(uid);
			ChatServer.run(() -> {
				if (!online())
					return;
				List<Consumer<ChatManager>> pending = new ArrayList<>(user.pending);
				user.pending.clear();
				for (Consumer<ChatManager> push : pending)
					push.accept(this);
			});
		});
	}

	/** Signs out (at once: nothing more is delivered to it); listeners stay. */
	public void logout() {
		signedIn = false;
		ChatServer.run(this::signOut);
	}

	/** Signs out and drops all listeners. */
	public void close() {
		logout();
		messageListener = null;
		fileListener = null;
		disconnectionListener = null;
		inviteListener = null;
		groupUpdateListener = null;
		groupMoveListener = null;
		systemListener = null;
		noticeListener = null;
		friendListener = null;
		friendInfoListener = null;
		actionLoginListener = null;
	}

	public void registerOnMessageListener(OnMessageListener l) {
		messageListener = l;
	}

	public void registerOnFileMessageListener(OnFileMessageListener l) {
		fileListener = l;
	}

	public void registerOnDisConnectionListener(OnDisConnectionListener l) {
		disconnectionListener = l;
	}

	public void registerOnInviteMessageListener(OnInviteMessageListener l) {
		inviteListener = l;
	}

	public void registerOnGroupUpdateMessageListener(OnGroupUpdateMessageListener l) {
		groupUpdateListener = l;
	}

	public void registerOnGroupMoveMessageListener(OnGroupMoveMessageListener l) {
		groupMoveListener = l;
	}

	public void registerOnSystemMessageListener(OnSystemMessageListener l) {
		systemListener = l;
	}

	public void registerOnNoticeMessageListener(OnNoticeMessageListener l) {
		noticeListener = l;
	}

	public void registerOnFriendMessageListener(OnFriendMessageListener l) {
		friendListener = l;
	}

	public void registerOnFriendInfoUpdateListener(OnFriendInfoUpdateMessageListener l) {
		friendInfoListener = l;
	}

	/** Kept for a sign-in the client makes by itself; the in-process connection never drops, so it is not called. */
	public void setOnActionLoginListener(OnActionLoginListener l) {
		actionLoginListener = l;
	}

	// ---- groups ----

	/** Joins a group (the other members are told); an id the server doesn't know is opened as a hall. */
	public void joinGroup(final long grpId, final CallBack cb) {
		ChatServer.run(() -> {
			if (!online() || grpId <= 0) {
				result(cb, online() ? "no group " + grpId : "not signed in");
				return;
			}
			ChatServer.Group group = ChatServer.groups.get(grpId);
			if (group == null)
				group = ChatServer.newGroup(grpId, String.valueOf(grpId), 0, true);
			if (group.hall || group.members.contains(uid)) {
				group.members.add(uid);
			} else if (group.members.size() >= ChatServer.GROUP_MEMBER_LIMIT) {
				result(cb, "group " + grpId + " is full");
				return;
			} else {
				group.members.add(uid);
				ChatServer.deliverToGroup(group, 0, added(uid, grpId, new long[] { uid }, System.currentTimeMillis()));
			}
			result(cb, null);
		});
	}

	/** Leaves a group; the host's place goes to the next member, an emptied group is removed. */
	public void exitGroup(final long grpId, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.Group group = ChatServer.groups.get(grpId);
			if (!online() || group == null || !group.members.remove(uid)) {
				result(cb, "not in group " + grpId);
				return;
			}
			if (!group.hall) {
				if (group.members.isEmpty()) {
					ChatServer.groups.remove(grpId);
				} else {
					if (group.hostId == uid)
						group.hostId = group.members.iterator().next();
					ChatServer.deliverToGroup(group, 0,
							exited(uid, grpId, new long[] { uid }, false, System.currentTimeMillis()));
				}
			}
			result(cb, null);
		});
	}

	/** The host removes members: the members left and the removed are told, the removed also get onGroupMove. */
	public void groupkickUser(final long grpId, final long[] userIds, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.Group group = ChatServer.groups.get(grpId);
			if (!online() || group == null || group.hall || group.hostId != uid) {
				result(cb, "only the host can remove members");
				return;
			}
			List<Long> kicked = new ArrayList<>();
			for (long id : userIds)
				if (id != uid && group.members.remove(id))
					kicked.add(id);
			long[] ids = kicked.stream().mapToLong(Long::longValue).toArray();
			Consumer<ChatManager> push = exited(uid, grpId, ids, true, System.currentTimeMillis());
			ChatServer.deliverToGroup(group, 0, push);
			for (long id : ids)
				ChatServer.deliver(id, push.andThen(cm -> {
					if (cm.groupMoveListener != null)
						cm.groupMoveListener.onGroupMove(grpId);
				}));
			result(cb, null);
		});
	}

	/** A member sets the group's head picture (kept as a file; its path is the head url). */
	public void groupUpdateHead(final long grpId, final byte[] image, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.Group group = memberGroup(grpId);
			if (group == null) {
				result(cb, "not in group " + grpId);
				return;
			}
			try {
				File file = new File(ChatServer.storeDir(), "group" + grpId + "_" + Utils.createMsgID(uid) + ".png");
				Files.write(file.toPath(), image);
				group.headPath = file.getPath();
			} catch (IOException e) {
				result(cb, e.toString());
				return;
			}
			ChatServer.deliverToGroup(group, uid, groupUpdated(grpId));
			result(cb, null);
		});
	}

	public void groupRename(final long grpId, final String name, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.Group group = memberGroup(grpId);
			if (group == null || name == null || name.trim().length() == 0) {
				result(cb, group == null ? "not in group " + grpId : "empty group name");
				return;
			}
			group.name = name;
			ChatServer.deliverToGroup(group, uid, groupUpdated(grpId));
			result(cb, null);
		});
	}

	/** Creates a group hosted by the signed-in user (ownerId), with him as its only member. */
	public void createGroup(final long ownerId, final String name, final OnCreateGroupListener l) {
		ChatServer.run(() -> {
			if (!online() || ownerId != uid) {
				l.onFailed("the owner must be the signed-in user");
				return;
			}
			ChatServer.Group group = ChatServer.newGroup(0, name, uid, false);
			group.members.add(uid);
			l.onSuccessed(group.id);
		});
	}

	/** A member puts users into the group: all members are told, the new ones also get an invite message. */
	public void groupInvite(final long grpId, final long[] userIds, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.Group group = memberGroup(grpId);
			if (group == null || group.hall) {
				result(cb, "not in group " + grpId);
				return;
			}
			List<Long> list = new ArrayList<>();
			for (long id : userIds)
				if (ChatServer.users.containsKey(id) && !group.members.contains(id) && !list.contains(id))
					list.add(id);
			if (group.members.size() + list.size() > ChatServer.GROUP_MEMBER_LIMIT) {
				result(cb, "group " + grpId + " is full");
				return;
			}
			group.members.addAll(list);
			long[] ids = list.stream().mapToLong(Long::longValue).toArray();
			long time = System.currentTimeMillis();
			long msgId = Utils.createMsgID(uid);
			long from = uid;
			String groupName = group.name;
			ChatServer.deliverToGroup(group, 0, added(uid, grpId, ids, time));
			for (long id : ids)
				ChatServer.deliver(id, cm -> {
					if (cm.inviteListener != null)
						cm.inviteListener.processInviteMessage(msgId, grpId, grpId, ids, groupName, from);
				});
			result(cb, null);
		});
	}

	/** The groups the user is in (halls left out). */
	public void selectGroupInfos(String reserved, final OnGroupInfosListener l) {
		ChatServer.run(() -> {
			if (!online()) {
				l.onFailed("not signed in");
				return;
			}
			List<GroupInfo> list = new ArrayList<>();
			for (ChatServer.Group group : ChatServer.groups.values())
				if (!group.hall && group.members.contains(uid))
					list.add(ChatServer.toInfo(group));
			list.sort((a, b) -> Long.compare(a.grpId, b.grpId));
			l.onSuccessed(list.toArray(new GroupInfo[0]));
		});
	}

	public void selectGroupInfoById(final long grpId, String reserved, final OnGroupInfoListener l) {
		ChatServer.run(() -> {
			ChatServer.Group group = ChatServer.groups.get(grpId);
			if (!online() || group == null)
				l.onFailed(online() ? "no group " + grpId : "not signed in");
			else
				l.onSuccessed(ChatServer.toInfo(group));
		});
	}

	// ---- friends and users ----

	/** The users that user uid has added as friends. */
	public void selectUserAllFriends(final long uid, int level, final OnFriendsListener l) {
		ChatServer.run(() -> {
			if (!online() || !ChatServer.users.containsKey(uid))
				l.onFailed(online() ? "unknown user " + uid : "not signed in");
			else
				l.onSuccessed(ChatServer.friendsOf(uid));
		});
	}

	/** One page (1 = first) of users the user may know: friends of friends first, then the others. */
	public void getRecommendFriends(final IdInfo user, final int page, final OnRecommendFriendsListener l) {
		ChatServer.run(() -> {
			if (!online() || !ChatServer.users.containsKey(user.id)) {
				l.onFailed(online() ? "unknown user " + user.id : "not signed in");
				return;
			}
			l.onSuccessed(page(ChatServer.recommendationsFor(user.id), Math.max(page, 1) - 1, RECOMMEND_PAGE_SIZE));
		});
	}

	/** One page (0 = first) of the users whose nickname holds name, or whose id is name. */
	public void searchUserName(final String name, final int page, final OnSearchUserNameListener l) {
		ChatServer.run(() -> {
			if (!online() || name == null || name.trim().length() == 0)
				l.onFailed(online() ? "empty name" : "not signed in");
			else
				l.onSuccessed(page(ChatServer.searchByName(name.trim()), page, SEARCH_PAGE_SIZE));
		});
	}

	/** The hall group of a game area and server (made at the first request). */
	public void getGroupInfoFromGame(long uid, final String areaNo, final String serverNo,
			final OnGetGroupInfoFromGameListener l) {
		ChatServer.run(() -> {
			if (!online())
				l.onFailed("not signed in");
			else
				l.onSuccessed(ChatServer.hallFor(areaNo, serverNo));
		});
	}

	/** The chat ids of game users, in the order asked; fails if one has none. */
	public void getCTalkInnerIDList(final GetInnerIDsInfo[] infos, final OnGetBatchCTalkInnerIDListener l) {
		ChatServer.run(() -> {
			long[] ids = new long[infos.length];
			for (int i = 0; i < infos.length; i++) {
				ids[i] = ChatServer.innerIdOf(infos[i].serverNo, infos[i].areaNo, infos[i].userId);
				if (ids[i] == 0) {
					l.onGetBatchCTalkInnerFailed("no chat id for game user " + infos[i].userId);
					return;
				}
			}
			l.onGetBatchCTalkInnerSuccessed(ids);
		});
	}

	/** The user (uid, the signed-in one) adds friendId as a friend; friendId gets an invite he may answer. */
	public void addFriend(final long uid, final long friendId, int level, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.User friend = ChatServer.users.get(friendId);
			if (!online() || uid != this.uid || friend == null || friendId == uid) {
				result(cb, friend == null ? "unknown user " + friendId : "cannot add this friend");
				return;
			}
			ChatServer.users.get(uid).friends.putIfAbsent(friendId, System.currentTimeMillis());
			friend.invitesFrom.add(uid);
			RelationInfoMsg relation = ChatServer.relation(uid, friendId);
			ChatServer.deliver(friendId, cm -> {
				if (cm.friendListener != null)
					cm.friendListener.addFriendInviteMsg(uid, 0, relation);
			});
			result(cb, null);
		});
	}

	public void deleteFriend(final long uid, final long friendId, int level, final CallBack cb) {
		ChatServer.run(() -> {
			if (!online() || uid != this.uid || ChatServer.users.get(uid).friends.remove(friendId) == null)
				result(cb, "not a friend: " + friendId);
			else
				result(cb, null);
		});
	}

	/** Answers the open friend invite of fromId: accepting adds him as a friend too; he is told either way. */
	public void replyFriendInvite(final long fromId, final boolean accept, final CallBack cb) {
		ChatServer.run(() -> {
			ChatServer.User me = online() ? ChatServer.users.get(uid) : null;
			if (me == null || !me.invitesFrom.remove(fromId)) {
				result(cb, "no friend invite from " + fromId);
				return;
			}
			if (accept)
				me.friends.putIfAbsent(fromId, System.currentTimeMillis());
			long from = uid;
			RelationInfoMsg relation = ChatServer.relation(from, fromId);
			ChatServer.deliver(fromId, cm -> {
				if (cm.friendListener == null)
					return;
				if (accept)
					cm.friendListener.addFriendMsgAccepted(from, 0, relation);
				else
					cm.friendListener.addFriendMsgRefused(from, 0, relation);
			});
			result(cb, null);
		});
	}

	/** Records the user's game data (its role id is used by getCTalkInnerIDList). */
	public void updateUserGameData(final UserGameDetailData data, final CallBack cb) {
		ChatServer.run(() -> {
			if (!online()) {
				result(cb, "not signed in");
				return;
			}
			ChatServer.users.get(uid).gameData = data;
			result(cb, null);
		});
	}

	// ---- messages ----

	/** A text message to user "to" (grpId 0) or to group grpId. */
	public void sendMsg(final long msgId, final long to, final String extra, final long grpId, final String text,
			final int flag, final OnSendMsgResultListener l) {
		sendText(msgId, to, extra, grpId, text, flag, false, l);
	}

	/** A magic face (GIF) to user "to". */
	public void sendMagicFace(final long msgId, final long to, final String face, String title,
			final OnSendMsgResultListener l) {
		sendText(msgId, to, null, 0, face, MsgInfoFlag.MSG_DEFAULT.getValue(), true, l);
	}

	public void sendGroupMagicFace(final long msgId, final long grpId, final int flag, final String face, String title,
			final OnSendMsgResultListener l) {
		sendText(msgId, 0, null, grpId, face, flag, true, l);
	}

	/**
	 * A file message: the server keeps a copy of the file (its path is the url); each receiver gets
	 * the message, then the download progress into his cache path, then the finished file.
	 */
	public void sendFileMsg(final long msgId, final long to, final String extra, final long grpId, final String path,
			String reserved, final STMTYPE type, final int flag, final OnSendMsgResultListener l) {
		ChatServer.run(() -> {
			String error = checkTarget(to, grpId);
			File file = new File(path == null ? "" : path);
			if (error == null && !file.isFile())
				error = "no file " + path;
			File stored = null;
			if (error == null) {
				try {
					stored = new File(ChatServer.storeDir(), msgId + "_" + file.getName());
					Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					error = e.toString();
				}
			}
			if (error != null) {
				if (l != null)
					l.onFailed(error);
				return;
			}
			long time = System.currentTimeMillis();
			long from = uid;
			boolean needRsp = flag == MsgInfoFlag.MSG_REPLY.getValue();
			File source = stored;
			log("file " + msgId + " to " + (grpId > 0 ? "group " + grpId : to));
			if (l != null)
				l.onSuccessed(time);
			route(to, grpId, cm -> cm.receiveFile(msgId, grpId, from, extra, to, needRsp, type, time, source));
		});
	}

	private void sendText(final long msgId, final long to, final String extra, final long grpId, final String text,
			final int flag, final boolean isGif, final OnSendMsgResultListener l) {
		ChatServer.run(() -> {
			String error = checkTarget(to, grpId);
			if (error != null) {
				if (l != null)
					l.onFailed(error);
				return;
			}
			long time = System.currentTimeMillis();
			long from = uid;
			boolean needRsp = flag == MsgInfoFlag.MSG_REPLY.getValue();
			log("message " + msgId + " to " + (grpId > 0 ? "group " + grpId : to));
			if (l != null)
				l.onSuccessed(time);
			route(to, grpId, cm -> {
				if (cm.messageListener != null)
					cm.messageListener.processMessage(text, msgId, grpId, from, extra, to, needRsp, false, time, isGif);
			});
		});
	}

	/** On the server thread: downloads a file message into the cache path, telling the file listener. */
	void receiveFile(long msgId, long grpId, long from, String extra, long to, boolean needRsp, STMTYPE type,
			long time, File source) {
		if (fileListener == null)
			return;
		fileListener.processMessage(msgId, grpId, from, extra, to, needRsp, false, type, time);
		File dest;
		try {
			File dir = cachePath != null ? new File(cachePath) : new File(ChatServer.storeDir(), "to-" + uid);
			dir.mkdirs();
			dest = new File(dir, source.getName());
			long length = source.length(), done = 0;
			int reported = -1;
			try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					int percent = (int) (done * 100 / length);
					if (percent >= reported + 10 && percent < 100) {
						reported = percent;
						fileListener.processMessageProgress(msgId, percent);
					}
				}
			}
			fileListener.processMessageProgress(msgId, 100);
		} catch (IOException e) {
			fileListener.processMessageFailed(msgId);
			return;
		}
		fileListener.processMessageFinished(msgId, dest.getPath(), source.getPath());
	}

	// ---- helpers, on the server thread ----

	boolean online() {
		return signedIn && ChatServer.sessions.get(uid) == this;
	}

	private void signOut() {
		if (ChatServer.sessions.get(uid) == this)
			ChatServer.sessions.remove(uid);
	}

	private ChatServer.Group memberGroup(long grpId) {
		ChatServer.Group group = ChatServer.groups.get(grpId);
		return online() && group != null && group.members.contains(uid) ? group : null;
	}

	private String checkTarget(long to, long grpId) {
		if (!online())
			return "not signed in";
		if (grpId > 0)
			return memberGroup(grpId) == null ? "not in group " + grpId : null;
		return ChatServer.users.containsKey(to) ? null : "unknown user " + to;
	}

	private void route(long to, long grpId, Consumer<ChatManager> push) {
		if (grpId > 0)
			ChatServer.deliverToGroup(ChatServer.groups.get(grpId), uid, push);
		else
			ChatServer.deliver(to, push);
	}

	private static void result(CallBack cb, String error) {
		if (cb == null)
			return;
		if (error == null)
			cb.onSuccessed();
		else
			cb.onFailed(error);
	}

	private static long[] page(List<Long> ids, int page, int size) {
		int from = Math.min(Math.max(page, 0) * size, ids.size());
		return ids.subList(from, Math.min(from + size, ids.size())).stream().mapToLong(Long::longValue).toArray();
	}

	private static Consumer<ChatManager> added(long snd, long grpId, long[] users, long time) {
		return cm -> {
			if (cm.groupUpdateListener != null)
				cm.groupUpdateListener.onUserAddGroupUpdate(snd, grpId, users, time);
		};
	}

	private static Consumer<ChatManager> exited(long snd, long grpId, long[] users, boolean byHost, long time) {
		return cm -> {
			if (cm.groupUpdateListener != null)
				cm.groupUpdateListener.onUserExitGroupUpdate(snd, grpId, users, byHost, time);
		};
	}

	private static Consumer<ChatManager> groupUpdated(long grpId) {
		return cm -> {
			if (cm.groupUpdateListener != null)
				cm.groupUpdateListener.onGroupUpdate(grpId);
		};
	}

	private void log(String line) {
		if (!debug || debugLog == null)
			return;
		try (FileWriter out = new FileWriter(debugLog, true)) {
			out.write(System.currentTimeMillis() + " [" + uid + "] " + line + "\n");
		} catch (IOException e) {
			// the log is best effort
		}
	}
}
