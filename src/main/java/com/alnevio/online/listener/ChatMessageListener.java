package com.alnevio.online.listener;

import java.util.List;

/**
 * 聊天界面：提供当前显示的消息列表，并在连接或群信息改变时刷新
 */
public interface ChatMessageListener {

	List getMessages();

	void updateTitle();

	void setTitle2(String title);

	void loadMessages();

	void clearMessages();
}
