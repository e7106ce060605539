package com.alnevio.online.fragment;

import android.view.View;

/**
 * Runs on the UI thread after SystemMessageLoadThread appended count messages: shows them,
 * or the empty text when there are none at all.
 */
class SystemMessagePostTask implements Runnable {
    final SystemMessageLoadThread thread;
    final int count;

    SystemMessagePostTask(SystemMessageLoadThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        SystemMessageFragment owner = thread.owner;
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.messageAdapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
