package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCache;

/**
 * A long press on another user's head puts "@nickname " into the chat input at the cursor, when
 * the user's info is known.
 */
class ReceiveAvatarLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;
	final long userId;

	ReceiveAvatarLongClickListener(ChatMessageAdapter adapter, long userId) {
		this.owner = adapter;
		this.userId = userId;
	}

	@Override
	public boolean onLongClick(View v) {
		UserInfo userInfo = UserInfoCache.getInstance().get(userId);
		if (userInfo == null) {
			return false;
		}
		int start = Math.max(owner.inputField.getSelectionStart(), 0);
		owner.inputField.getText().insert(start, "@" + userInfo.getNickName() + " ");
		return true;
	}
}
