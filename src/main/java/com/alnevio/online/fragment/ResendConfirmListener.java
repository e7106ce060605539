package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.domain.Message;

/**
 * The confirm button of the resend dialog: sends the failed message again.
 */
class ResendConfirmListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;
	final Message message;

	ResendConfirmListener(ChatFragment fragment, Message message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.resendMessage(message);
	}
}
