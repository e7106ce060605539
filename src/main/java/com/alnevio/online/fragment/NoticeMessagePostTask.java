package com.alnevio.online.fragment;

import android.view.View;

/**
 * Runs on the UI thread after NoticeMessageLoadThread appended count messages: shows them,
 * or the empty text when there are none at all.
 */
class NoticeMessagePostTask implements Runnable {
    final NoticeMessageLoadThread thread;
    final int count;

    NoticeMessagePostTask(NoticeMessageLoadThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        NoticeMessageFragment owner = thread.owner;
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.adapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
