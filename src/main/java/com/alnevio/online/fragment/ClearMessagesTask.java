package com.alnevio.online.fragment;

/**
 * Redraws the chat list after its messages were cleared.
 */
class ClearMessagesTask implements Runnable {
	final ChatFragment fragment;

	ClearMessagesTask(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.messageAdapter.notifyDataSetChanged();
	}
}
