/*
 * Forwards a friend request result to RequestMoreFriendFragment: failure goes to showFailure with
 * the error text, while success posts RequestFriendSuccessRunnable through the fragment's handler.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class RequestFriendCallback implements CallBack {
	
	final RequestMoreFriendFragment fragment;
	
	RequestFriendCallback(RequestMoreFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailed(String error) {
		RequestMoreFriendFragment.showFailure(fragment, error);
	}

	@Override
	public void onSuccessed() {
		fragment.handler.post(new RequestFriendSuccessRunnable(this));
	}
	
}
