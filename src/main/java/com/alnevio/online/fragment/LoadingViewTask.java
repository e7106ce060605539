/*
 * Runnable that disables the title bar's right-hand text, when there is one, and then makes the
 * fragment's loading mask visible.
 */
package com.alnevio.online.fragment;

import android.view.View;

class LoadingViewTask
        implements Runnable {
    final BaseViewFragment fragment;

    LoadingViewTask(BaseViewFragment baseviewfragment) {
        fragment = baseviewfragment;
    }

    public void run() {
        if (fragment.titleRightText != null)
            fragment.titleRightText.setEnabled(false);
        fragment.loadingMask.setVisibility(View.VISIBLE);
    }
}
