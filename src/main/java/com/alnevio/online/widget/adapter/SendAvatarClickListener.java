package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;

/**
 * A tap on one's own head in the chat opens one's profile editor.
 */
class SendAvatarClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;

	SendAvatarClickListener(ChatMessageAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
		BaseFragment.startBaseFragment(owner.context, EditUserInfoFragment.class);
	}
}
