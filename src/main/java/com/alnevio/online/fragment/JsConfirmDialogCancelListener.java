package com.alnevio.online.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The confirm dialog dismissed without a button (back key): the script gets cancel().
 */
class JsConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    final WebViewChromeClient client;
    final JsResult result;

    JsConfirmDialogCancelListener(WebViewChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
