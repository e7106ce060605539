/*
 * Wraps the fragment's updateTitle call in a Runnable so it can be handed on and run later.
 */
package com.alnevio.online.fragment;

/**
 * Chat标题更新任务
 */
class ChatTitleUpdater implements Runnable {
    final ChatFragment fragment;

    ChatTitleUpdater(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateTitle();
    }
}
