package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.Message;

import java.util.List;

/**
 * Runs on the UI thread after LatestNewsLoadThread loaded messages: appends and shows them,
 * or the empty text when there are none at all.
 */
class LatestNewsPostTask implements Runnable {
    final LatestNewsLoadThread thread;
    final List<Message> loaded;

    LatestNewsPostTask(LatestNewsLoadThread thread, List<Message> loaded) {
        this.thread = thread;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        LatestNewsFragment owner = thread.owner;
        owner.messages.addAll(loaded);
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.adapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
