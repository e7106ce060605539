package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The alert is closed only by its button: back and search are swallowed.
 */
class JsAlertKeyListener implements DialogInterface.OnKeyListener {
    final WebViewChromeClient client;

    JsAlertKeyListener(WebViewChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
