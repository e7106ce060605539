package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.UserInfoCache;

/**
 * A long press on another user's head puts "@nickname " into the chat input at the cursor, when
 * the user's info is known, and makes that user the one a text starting with it replies to.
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
		String hint = "@" + userInfo.getNickName() + " ";
		owner.inputField.getText().insert(start, hint);
		// A text that starts with it goes to this user as a reply (ChatFragment.sendMessage).
		owner.setAnchorId(userId);
		owner.setHintText(hint);
		return true;
	}
}
