package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.utils.LocaleStrings;

/**
 * Reply to one friend request sent from a FriendRecommendDialog. A success drops the id from
 * the shown candidates; the dialog closes when none are left.
 */
class AddFriendCallback implements CallBack {
	final FriendRecommendDialog dialog;
	final long friendId;

	AddFriendCallback(FriendRecommendDialog dialog, long friendId) {
		this.dialog = dialog;
		this.friendId = friendId;
	}

	@Override
	public void onFailed(String reason) {
		dialog.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(dialog.activity, LocaleStrings.getString("followfailed"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onSuccessed() {
		dialog.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.friends.remove(Long.valueOf(friendId));
				if (dialog.friendAdapter != null) {
					dialog.friendAdapter.selectedIds.remove(Long.valueOf(friendId));
				}
				dialog.setFriends(new java.util.ArrayList(dialog.friends));
			}
		});
	}
}
