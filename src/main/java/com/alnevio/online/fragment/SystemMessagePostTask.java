package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.Message;

import java.util.List;

/**
 * Runs on the UI thread after SystemMessageLoadThread loaded messages: appends and shows them,
 * or the empty text when there are none at all.
 */
class SystemMessagePostTask implements Runnable {
    final SystemMessageLoadThread thread;
    final List<Message> loaded;

    SystemMessagePostTask(SystemMessageLoadThread thread, List<Message> loaded) {
        this.thread = thread;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        SystemMessageFragment owner = thread.owner;
        owner.messages.addAll(loaded);
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.messageAdapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
