package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the search key on the confirm dialog; back still cancels it.
 */
class JsConfirmKeyListener implements DialogInterface.OnKeyListener {
    final WebViewChromeClient client;

    JsConfirmKeyListener(WebViewChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
