package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Button of the page's confirm dialog: answers the script with cancel().
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final WebViewChromeClient client;
    final JsResult result;

    JsConfirmCancelListener(WebViewChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
