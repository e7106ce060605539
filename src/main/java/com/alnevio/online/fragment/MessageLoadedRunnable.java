package com.alnevio.online.fragment;

/**
 * Shows a page of history that MessageLoadThread put in front of the messages. The first page
 * scrolls to the newest message; an older page keeps the row that was on top in place. An empty
 * page ends the loading at the top.
 */
class MessageLoadedRunnable implements Runnable {
	final MessageLoadThread thread;
	final boolean isNew;
	final int offset;
	final boolean success;

	MessageLoadedRunnable(MessageLoadThread thread, boolean isNew, int offset, boolean success) {
		this.thread = thread;
		this.isNew = isNew;
		this.offset = offset;
		this.success = success;
	}

	@Override
	public void run() {
		ChatFragment fragment = thread.fragment;
		fragment.threadOutQueue(thread);
		fragment.hideLoadingMask();
		if (!success) {
			fragment.messageListView.setLoadMoreEnabled(false);
		}
		fragment.messageAdapter.notifyDataSetChanged();
		if (isNew) {
			fragment.scrollToBottom();
		} else {
			fragment.messageListView.setSelection(offset + fragment.messageListView.getHeaderViewsCount());
			fragment.loadVisibleImages(0, offset);
		}
	}
}
