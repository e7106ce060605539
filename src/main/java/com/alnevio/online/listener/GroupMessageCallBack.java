package com.alnevio.online.listener;

import com.alnevio.online.domain.Message;

/**
 * 群聊/单聊消息回调：有新消息或消息状态改变时调用
 */
public interface GroupMessageCallBack {

	void onGroupMessage(Message message);
}
