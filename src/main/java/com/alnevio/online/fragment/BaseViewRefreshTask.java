/*
 * Runnable that ends a fragment's loading state: it hides the loading mask, and re-enables the
 * title's right text and shows the title bar when they exist.
 */
package com.alnevio.online.fragment;

import android.view.View;

class BaseViewRefreshTask implements Runnable {
    final BaseViewFragment owner;

    BaseViewRefreshTask(BaseViewFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        if (owner.titleRightText != null) {
            owner.titleRightText.setEnabled(true);
        }
        owner.loadingMask.setVisibility(View.GONE);
        if (owner.titleBar != null) {
            owner.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
