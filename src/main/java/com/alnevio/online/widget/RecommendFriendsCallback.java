package com.alnevio.online.widget;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LogUtil;

import java.util.ArrayList;

/**
 * Reply to the dialog's "change" request: the new recommendations replace the shown ones,
 * leaving out the ids already asked for.
 */
class RecommendFriendsCallback implements CallBack {
	final FriendRecommendDialog dialog;

	RecommendFriendsCallback(FriendRecommendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailed(String reason) {
		LogUtil.logDebug("FriendRecommendDialog: " + reason);
	}

	@Override
	public void onSuccessed() {
		final ArrayList ids = new ArrayList();
		for (Object id : dialog.connectManager.getRecommendFriendsList()) {
			if (!dialog.selectedMap.containsKey(id)) {
				ids.add(id);
			}
		}
		dialog.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.setFriends(ids);
			}
		});
	}
}
