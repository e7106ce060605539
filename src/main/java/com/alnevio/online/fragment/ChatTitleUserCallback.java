package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCallBack;

/**
 * Loads the chat partner's info; once it is cached the title is rebuilt from it.
 */
class ChatTitleUserCallback implements UserInfoCallBack {
	final ChatFragment fragment;

	ChatTitleUserCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		fragment.post(new ChatTitleUpdater(fragment));
	}

	@Override
	public void onFailed() {
	}
}
