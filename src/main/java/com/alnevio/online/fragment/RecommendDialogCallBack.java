package com.alnevio.online.fragment;

import android.app.Activity;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.widget.FriendRecommendDialog;

import java.util.ArrayList;

/**
 * Reply (on the main thread) to the home's recommended-friends request: the first page is shown
 * in a FriendRecommendDialog, where the user picks whom to add. An empty page shows nothing.
 */
class RecommendDialogCallBack implements CallBack {
	final Activity activity;

	RecommendDialogCallBack(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed(String error) {
		LogUtil.logDebug("SocialHomeFragment: " + error);
	}

	@Override
	public void onSuccessed() {
		ArrayList ids = ConnectManager.getInstance().getRecommendFriendsList();
		if (ids.size() == 0 || activity.isFinishing()) {
			return;
		}
		FriendRecommendDialog dialog = new FriendRecommendDialog(activity);
		dialog.setFriends(new ArrayList(ids));
		dialog.show();
	}
}
