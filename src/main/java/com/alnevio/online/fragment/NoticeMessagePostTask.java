package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.Message;

import java.util.List;

/**
 * Runs on the UI thread after NoticeMessageLoadThread loaded messages: appends and shows them,
 * or the empty text when there are none at all.
 */
class NoticeMessagePostTask implements Runnable {
    final NoticeMessageLoadThread thread;
    final List<Message> loaded;

    NoticeMessagePostTask(NoticeMessageLoadThread thread, List<Message> loaded) {
        this.thread = thread;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        NoticeMessageFragment owner = thread.owner;
        owner.messages.addAll(loaded);
        owner.threadOutQueue(thread);
        owner.hideLoadingMask();
        owner.adapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
