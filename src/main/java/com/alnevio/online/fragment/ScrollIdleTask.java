/*
 * Background task from ScrollWatchView: it waits 50 ms, notes the last scroll time, waits 100 ms
 * more, and hides the keyboard only if scrolling went on in between; it then reopens the flag for
 * the next task.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.utils.AppUtils;

final class ScrollIdleTask
        implements Runnable {
    final ScrollWatchView watcher;

    ScrollIdleTask(ScrollWatchView listener) {
        watcher = listener;
    }

    public final void run() {
        try {
            Thread.sleep(50L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        long l1 = watcher.fragment.startTime;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException interruptedexception1) {
            interruptedexception1.printStackTrace();
        }
        if (l1 != watcher.fragment.startTime)
            AppUtils.hideKeyboard(watcher.fragment.activity);
        watcher.fragment.isVisible = true;
    }
}
