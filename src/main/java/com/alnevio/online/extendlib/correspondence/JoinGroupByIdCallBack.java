/*
 * Adds a hint message saying a user joined the room, once that user's info lookup returns. Before
 * adding it, the code checks the kick time recorded for the group in kickedGroupMsgIds. If that
 * time is later than this entry time, onGroupMove is reported instead and no hint is added.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

class JoinGroupByIdCallBack implements UserInfoCallBack{
	final ConnectManager manager;
	final long groupId;
	final long enterTime;
	final long senderId;

	final long ownerId;

	final long userId;

	JoinGroupByIdCallBack(ConnectManager connectManager, long grpId, long time, long sendId, long accountId, long sdkUserId) {
		manager = connectManager;
		groupId = grpId;
		enterTime = time;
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
		// Example: a recorded kick time of 100 with enterTime 90 means the kick came after this
		// entry, so the hint is dropped.
		if(time != null && time > enterTime){
			manager.onGroupMove(groupId);
			return;
		}
		String nickName = "\"" + userInfo.getNickName() + "\"";
		String str = nickName+" 加入房间";
		// 添加入组信息
		final Message msg = manager.createHintMessage(senderId, groupId, ownerId, str);
		manager.addGroupMessage(groupId, msg);
	}

	@Override
	public void onFailed() {
		// A failed lookup still produces the hint, built from a UserInfo holding only the SDK user
		// id.
		UserInfo userInfo = new UserInfo();
		userInfo.setSdkUserId(userId);
		onSuccess(userInfo);
	}
}
