// Stand-in for the chat client library's server side (the real chat server can't be had): one
// in-process server that every ChatManager of this process talks to. It holds the users (id, login
// token, nickname, game role), who follows whom and the open friend invites, the groups (host,
// members, name, head, member limit; halls are open groups without events), the game halls, the
// messages kept for signed-out users and the files sent. Everything runs on one worker thread
// ("ChatServer"), which also calls the listeners: callers post to their own handlers.
// Test/example hooks: registerUser, pushNotice, pushSystemMessage, noticeUserInfoUpdate,
// awaitIdle, reset.
package com.alnevio.correspondence;

import ZXIN.FriendInfo;
import ZXIN.GroupInfo;
import ZXIN.GroupMember;
import ZXIN.RelationInfoMsg;
import ZXIN.UserGameDetailData;

import com.alnevio.correspondence.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class ChatServer {
	static final int GROUP_MEMBER_LIMIT = 50;

	static class User {
		final long id;
		String token;
		String nickName;
		final Map<Long, Long> friends = new LinkedHashMap<>(); // friend id -> time added
		final Set<Long> invitesFrom = new LinkedHashSet<>(); // open friend invites to this user
		final List<Consumer<ChatManager>> pending = new ArrayList<>(); // kept while signed out
		UserGameDetailData gameData;

		User(long id) {
			this.id = id;
		}
	}

	static class Group {
		final long id;
		String name;
		long hostId;
		final boolean hall;
		final Set<Long> members = new LinkedHashSet<>();
		String headPath;

		Group(long id, String name, long hostId, boolean hall) {
			this.id = id;
			this.name = name;
			this.hostId = hostId;
			this.hall = hall;
		}
	}

	static final Map<Long, User> users = new HashMap<>();
	static final Map<Long, ChatManager> sessions = new HashMap<>();
	static final Map<Long, Group> groups = new HashMap<>();
	static final Map<String, Long> halls = new HashMap<>(); // "area|server" -> hall group id
	static long nextGroupId = 10001;
	static File storeDir;

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ChatServer");
		t.setDaemon(true);
		return t;
	});

	private ChatServer() {
	}

	/** Runs task on the server thread; a listener's exception is printed and does not stop the server. */
	static void run(Runnable task) {
		worker.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	// ---- hooks for tests and examples ----

	/** Adds a user, or changes the token and nickname of a known one. */
	public static void registerUser(long id, String token, String nickName) {
		run(() -> {
			User user = users.computeIfAbsent(id, User::new);
			user.token = token;
			user.nickName = nickName;
		});
	}

	/** A notice to the signed-in members of group grpId, or to every signed-in user when grpId is 0. */
	public static void pushNotice(long grpId, String title, String content, String extra) {
		run(() -> {
			long msgId = Utils.createMsgID(0);
			long time = System.currentTimeMillis();
			Group group = groups.get(grpId);
			for (ChatManager cm : new ArrayList<>(sessions.values()))
				if (grpId == 0 || group != null && group.members.contains(cm.uid))
					if (cm.signedIn && cm.noticeListener != null)
						cm.noticeListener.processNoticeMessage(msgId, grpId, 0, title, content, extra, time);
		});
	}

	/** A system (or, isDynamic, news) message to user userId (kept while signed out), or to every signed-in user when userId is 0. */
	public static void pushSystemMessage(long userId, String title, String content, String extra, boolean isDynamic) {
		run(() -> {
			long msgId = Utils.createMsgID(0);
			long time = System.currentTimeMillis();
			Consumer<ChatManager> push = cm -> {
				if (cm.systemListener != null)
					cm.systemListener.processSystemMessage(msgId, title, content, extra, isDynamic, time);
			};
			if (userId == 0) {
				for (ChatManager cm : new ArrayList<>(sessions.values()))
					if (cm.signedIn)
						push.accept(cm);
			} else {
				deliver(userId, push);
			}
		});
	}

	/** Tells the user and those who have him as a friend (signed in) that his profile changed. */
	public static void noticeUserInfoUpdate(long userId) {
		run(() -> {
			for (ChatManager cm : new ArrayList<>(sessions.values())) {
				User user = users.get(cm.uid);
				if (cm.signedIn && (cm.uid == userId || user.friends.containsKey(userId)) && cm.friendInfoListener != null)
					cm.friendInfoListener.noticeFriendInfoUpdate(userId);
			}
		});
	}

	/** Waits until the server thread has done all that was asked of it so far. */
	public static void awaitIdle() throws InterruptedException {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		run(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	/** Signs everybody out and forgets all users, groups and kept messages. */
	public static void reset() {
		run(() -> {
			for (ChatManager cm : sessions.values())
				cm.signedIn = false;
			sessions.clear();
			users.clear();
			groups.clear();
			halls.clear();
		});
	}

	// ---- used by ChatManager, on the server thread ----

	/** Calls push with the user's session, or keeps it for his next sign-in. Unknown users are skipped. */
	static void deliver(long userId, Consumer<ChatManager> push) {
		ChatManager cm = session(userId);
		if (cm != null)
			push.accept(cm);
		else if (users.containsKey(userId))
			users.get(userId).pending.add(push);
	}

	/** The user's signed-in session, or null. */
	static ChatManager session(long userId) {
		ChatManager cm = sessions.get(userId);
		return cm != null && cm.signedIn ? cm : null;
	}

	static void deliverToGroup(Group group, long exceptId, Consumer<ChatManager> push) {
		for (long member : new ArrayList<>(group.members))
			if (member != exceptId) {
				if (group.hall) {
					if (session(member) != null)
						push.accept(session(member));
				} else {
					deliver(member, push);
				}
			}
	}

	static String nickName(long userId) {
		User user = users.get(userId);
		return user == null ? null : user.nickName;
	}

	static GroupInfo toInfo(Group group) {
		GroupInfo info = new GroupInfo();
		info.grpId = group.id;
		info.grpName = group.name;
		info.grpHostId = group.hostId;
		info.grpMemsLimit = GROUP_MEMBER_LIMIT;
		info.grpMems = new LinkedHashMap<>();
		for (long member : group.members)
			info.grpMems.put(member, new GroupMember(member, (byte) (member == group.hostId ? 1 : 0), nickName(member)));
		info.grpHeadImageUrls = group.headPath == null ? new String[0] : new String[] { group.headPath };
		return info;
	}

	static FriendInfo[] friendsOf(long userId) {
		User user = users.get(userId);
		List<FriendInfo> list = new ArrayList<>();
		if (user != null)
			for (Map.Entry<Long, Long> e : user.friends.entrySet())
				list.add(new FriendInfo(e.getKey(), nickName(e.getKey()), e.getValue()));
		return list.toArray(new FriendInfo[0]);
	}

	/** Friends of friends first, then the other users; never the user himself or his friends. */
	static List<Long> recommendationsFor(long userId) {
		User user = users.get(userId);
		Set<Long> ids = new LinkedHashSet<>();
		for (long friend : user.friends.keySet())
			ids.addAll(users.get(friend).friends.keySet());
		ids.addAll(users.keySet());
		ids.remove(userId);
		ids.removeAll(user.friends.keySet());
		return new ArrayList<>(ids);
	}

	static List<Long> searchByName(String name) {
		List<Long> ids = new ArrayList<>();
		String key = name.toLowerCase();
		for (User user : users.values())
			if (String.valueOf(user.id).equals(name) || user.nickName != null && user.nickName.toLowerCase().contains(key))
				ids.add(user.id);
		ids.sort(null);
		return ids;
	}

	static Group newGroup(long id, String name, long hostId, boolean hall) {
		if (id <= 0) {
			while (groups.containsKey(nextGroupId))
				nextGroupId++;
			id = nextGroupId++;
		}
		Group group = new Group(id, name, hostId, hall);
		groups.put(id, group);
		return group;
	}

	static long hallFor(String areaNo, String serverNo) {
		String key = areaNo + "|" + serverNo;
		Long id = halls.get(key);
		if (id == null || !groups.containsKey(id)) {
			id = newGroup(0, areaNo + "-" + serverNo, 0, true).id;
			halls.put(key, id);
		}
		return id;
	}

	/** The chat id of a game user: the user whose game role matches, else the user with that id. */
	static long innerIdOf(String serverNo, String areaNo, String gameUserId) {
		for (User user : users.values()) {
			UserGameDetailData data = user.gameData;
			if (data != null && gameUserId.equals(data.roleId) && (data.serverNo == null || data.serverNo.equals(serverNo))
					&& (data.areaNo == null || data.areaNo.equals(areaNo)))
				return user.id;
		}
		try {
			long id = Long.parseLong(gameUserId);
			return users.containsKey(id) ? id : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static RelationInfoMsg relation(long fromId, long toId) {
		return new RelationInfoMsg(fromId, toId, System.currentTimeMillis());
	}

	static synchronized File storeDir() throws IOException {
		if (storeDir == null)
			storeDir = Files.createTempDirectory("chatserver").toFile();
		return storeDir;
	}
}
