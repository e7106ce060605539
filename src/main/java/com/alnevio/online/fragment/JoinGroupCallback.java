/*
 * Retries joining the ChatFragment's group with this same callback on failure; failCount stops it
 * at the fifth failure, so at most four retries follow the first attempt. Success does nothing.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class JoinGroupCallback implements CallBack {
	
	final ChatFragment fragment;
	int failCount;
	
	JoinGroupCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailed(String error) {
		failCount++;
		if (failCount < 5) {
			fragment.connectManager.getChatManager().joinGroup(fragment.groupId, this);
		}
	}
	
	@Override
	public void onSuccessed() {
	}
}
