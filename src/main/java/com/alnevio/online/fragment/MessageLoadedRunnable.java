package com.alnevio.online.fragment;

/**
 * Puts a page of history that MessageLoadThread read in front of the messages (on the main
 * thread, where the list reads them) and shows it. The first page scrolls to the newest message;
 * an older page keeps the row that was on top in place. An empty page ends the loading at the top.
 */
class MessageLoadedRunnable implements Runnable {
	final MessageLoadThread thread;
	final boolean isNew;
	final int offset;
	final boolean success;
	final java.util.List histories;

	MessageLoadedRunnable(MessageLoadThread thread, boolean isNew, int offset, boolean success, java.util.List histories) {
		this.thread = thread;
		this.isNew = isNew;
		this.offset = offset;
		this.success = success;
		this.histories = histories;
	}

	@Override
	public void run() {
		ChatFragment fragment = thread.fragment;
		fragment.messages.addAll(0, histories);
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
