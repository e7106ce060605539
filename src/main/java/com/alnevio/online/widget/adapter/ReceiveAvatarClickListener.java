package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.type.SourceType;

/**
 * A tap on another user's head in the chat opens that user's profile.
 */
class ReceiveAvatarClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final long userId;

	ReceiveAvatarClickListener(ChatMessageAdapter adapter, long userId) {
		this.owner = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("source", SourceType.OTHER.getValue());
		bundle.putLong(FriendFragment.FRIEND_USER_ID_KEY, userId);
		BaseFragment.startBaseFragment(owner.context, UserInfoFragment.class, bundle);
	}
}
