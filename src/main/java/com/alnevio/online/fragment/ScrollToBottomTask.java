package com.alnevio.online.fragment;

/**
 * Shows the newest message and loads the images of the rows that fill the screen at the bottom.
 */
class ScrollToBottomTask implements Runnable {
	final ChatFragment fragment;

	ScrollToBottomTask(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.messageListView.setSelection(fragment.messageListView.getCount() - 1);
		int count = fragment.messages.size();
		fragment.loadVisibleImages(count - fragment.messageListView.getChildCount(), count);
	}
}
