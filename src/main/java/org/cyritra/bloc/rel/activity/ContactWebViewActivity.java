package org.cyritra.bloc.rel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.cyritra.bloc.base.BaseActivity;
import org.cyritra.bloc.config.UrlConfigs;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.rel.callback.provide.ActSuccessCallback;
import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.usercenter.utils.ResourceHelper;
import org.cyritra.bloc.utils.BlocSdk;

/**
 * The "contact us" page of the old API, with the role's token. When the page closes itself (its
 * message sent), the caller's ActSuccessCallback is told; back or the close button leave without.
 */
public class ContactWebViewActivity extends BaseActivity implements WebController.Callback {
    private static ActSuccessCallback pendingCallback;

    private ActSuccessCallback successCallback;
    protected WebController webController;
    private ResourceHelper resources;

    public static Intent tryStart(Activity activity, ActSuccessCallback successCallback) {
        pendingCallback = successCallback;
        return new Intent(activity, ContactWebViewActivity.class);
    }

    /** The page this screen shows. */
    protected UrlConfigs.Address address() {
        return UrlConfigs.Address.ADDRESS_CONTACT;
    }

    @Override
    protected int getLayoutId() {
        resources = ResourceHelper.get(this);
        return resources.resolve(R.layout.usercenter_sdk_main);
    }

    @Override
    protected void initViews() {
        successCallback = pendingCallback;
        pendingCallback = null;
        webController = new WebController(this, this);
        webController.bindWebView((WebView) findViewById(resources.resolve(R.id.uc_sdk_webview)),
                (FrameLayout) findViewById(resources.resolve(R.id.uc_sdk_webviewtool_video_view)),
                (ProgressBar) findViewById(resources.resolve(R.id.uc_sdk_webview_progressbar)));
        findViewById(resources.resolve(R.id.uc_sdk_webviewtool_back_default)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webController.goBack();
            }
        });
        findViewById(resources.resolve(R.id.uc_sdk_webviewtool_close_deufalt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BlocSdk.requestToken(this, new CallBack<String>() {
            @Override
            public void onCall(String token) {
                String page = address().getUrl();
                if (token == null || page == null) {
                    Toast.makeText(ContactWebViewActivity.this, resources.resolve(R.string.bloc_wait_retry),
                            Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (webController != null) {
                    webController.setRoleToken(token);
                    webController.loadUrl(page + "?token=" + token + "&gameid=" + BlocSdk.getGameId()
                            + "&lang=" + AppKeyStore.getLanguage(ContactWebViewActivity.this).toLowerCase());
                }
            }
        });
    }

    @Override
    protected void releaseResources() {
        if (webController != null) {
            webController.release();
            webController = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
                finish();
            }
        });
    }

    @Override
    public void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback.onReceiveValue(null);
    }

    @Override
    public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onHistoryUpdated(WebView webView, String url, boolean reload) {
    }

    @Override
    public void onPageError(WebView webView, String url, boolean isHistoryUpdate) {
    }
}
