/*
 * ScrollView that stamps the fragment's startTime on every scroll and, while the isVisible flag is
 * set, clears it and starts a ScrollIdleTask; later scrolls only refresh the timestamp until that
 * task sets the flag again.
 */
package com.alnevio.online.fragment;

import android.content.Context;
import android.widget.ScrollView;

final class ScrollWatchView extends ScrollView {
    final EditUserInfoFragment fragment;

    ScrollWatchView(EditUserInfoFragment editUserInfoFragment, Context context) {
        super(context);
        fragment = editUserInfoFragment;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fragment.startTime = System.currentTimeMillis();
        if (!fragment.isVisible) {
            return;
        }
        fragment.isVisible = false;
        (new Thread(new ScrollIdleTask(this))).start();
    }
}
