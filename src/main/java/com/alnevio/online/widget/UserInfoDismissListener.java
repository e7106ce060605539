package com.alnevio.online.widget;

import android.content.DialogInterface;

/**
 * When the profile dialog closes, activity results go to the photo picker again.
 */
class UserInfoDismissListener implements DialogInterface.OnDismissListener {
	final ChatBottomLayout layout;

	UserInfoDismissListener(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		layout.userInfoShowing = false;
	}
}
