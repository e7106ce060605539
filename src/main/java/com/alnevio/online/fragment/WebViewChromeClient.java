/*
 * Chrome client for the web view fragment. It shows the page's JavaScript confirm and alert boxes
 * as AlertDialogs titled with the localized "tip" string, and tracks load progress on the
 * fragment's progress bar. A confirm passes its JsResult to listener objects for the two buttons
 * and for dialog cancellation, so the page waits for the user. An alert confirms its result as
 * soon as the dialog is shown.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alnevio.online.utils.LocaleStrings;

/**
 * 网页视图的JS对话框与进度条显示
 */
class WebViewChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    WebViewChromeClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // The positive button carries the "cancel" label and the neutral button the "confirm"
        // label, each with its own listener holding the JsResult.
        builder.setTitle(LocaleStrings.getString("tip")).setMessage(message).setPositiveButton(LocaleStrings.getString("cancel"), new JsConfirmCancelListener(this, result)).setNeutralButton(LocaleStrings.getString("confirm"), new JsConfirmOkListener(this, result));
        builder.setOnCancelListener(new JsConfirmDialogCancelListener(this, result));
        builder.setOnKeyListener(new JsConfirmKeyListener(this));
        builder.create().show();
        // Returning true tells the WebView the dialog is handled here, so the JsResult must be
        // settled by one of the listeners.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(LocaleStrings.getString("tip")).setMessage(message).setPositiveButton(LocaleStrings.getString("confirm"), null);
        builder.setOnKeyListener(new JsAlertKeyListener(this));
        // The alert cannot be dismissed by cancelling; its button has no listener and only closes
        // the dialog.
        builder.setCancelable(false);
        builder.create().show();
        // The result is confirmed right after showing, so the script goes on without waiting for
        // the user.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // The default handling is kept for before-unload prompts.
        return super.onJsBeforeUnload(view, url, message, result);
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
        // The value is set even when the bar is hidden, so it ends at 100.
        fragment.progressBar.setProgress(newProgress);
    }

}
