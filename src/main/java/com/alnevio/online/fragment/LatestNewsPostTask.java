package com.alnevio.online.fragment;

import android.view.View;

/**
 * Runs on the UI thread after LatestNewsLoadThread appended count messages: shows them,
 * or the empty text when there are none at all.
 */
class LatestNewsPostTask implements Runnable {
    final LatestNewsLoadThread thread;
    final int count;

    LatestNewsPostTask(LatestNewsLoadThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    @Override
    public void run() {
        LatestNewsFragment owner = thread.owner;
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.adapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
