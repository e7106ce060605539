/*
 * Mirrors page load progress on the help fragment's progress bar. The bar is shown while progress
 * is below 100 and hidden at 100.
 */
package com.alnevio.online.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView加载时进度条显示与隐藏
 */
class UsingHelpChromeClient extends WebChromeClient {
    final UsingHelpFragment fragment;

    UsingHelpChromeClient(UsingHelpFragment usingHelpFragment) {
        this.fragment = usingHelpFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        //Redraw the progress bar according to what page is loaded.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        // The value is set even when the bar is hidden, so it holds 100 after a finished load.
        fragment.progressBar.setProgress(newProgress);
    }
}
