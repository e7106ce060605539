/*
 * Adds a hint message naming a user and a group once that user's info lookup returns. The text is
 * the quoted nickname followed by the group name and a room suffix. If the group's recorded kick
 * time is later than this entry time, onGroupMove is reported instead and no hint is added.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

class JoinGroupByNameCallBack implements UserInfoCallBack{
	final ConnectManager manager;
	final long groupId;
	final long enterTime;
	final String groupName;
	final long senderId;
	final long ownerId;
	final long userId;

	JoinGroupByNameCallBack(ConnectManager connectManager, long grpId, long time, String name, long sendId, long accountId, long sdkUserId) {
		manager = connectManager;
		groupId = grpId;
		enterTime = time;
		groupName = name;
		senderId = sendId;
		ownerId = accountId;
		userId = sdkUserId;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		Long time = (Long) manager.kickedGroupMsgIds.get(groupId);
		if(time != null && time > enterTime){
			manager.onGroupMove(groupId);
			return;
		}
		String nickName = "\"" + userInfo.getNickName() + "\"";
		String str = nickName+groupName+"房间";
		// 添加入组信息
		final Message msg = manager.createHintMessage(senderId, groupId, ownerId, str);
		manager.addGroupMessage(groupId, msg);

	}

	@Override
	public void onFailed() {
		// On lookup failure the same path runs with a UserInfo that carries only the SDK user id.
		UserInfo userInfo = new UserInfo();
		userInfo.setSdkUserId(userId);
		onSuccess(userInfo);
	}
}
