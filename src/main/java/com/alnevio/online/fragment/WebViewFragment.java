package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A web page under the title bar with a thin progress bar on top. With autoLoad the url is
 * loaded as soon as the view is built; without it, in onViewCreated, so that a subclass can add
 * its JavaScript interface first (ShopFragment).
 */
public class WebViewFragment extends BaseViewFragment {
    ProgressBar progressBar;
    WebView webView;
    String url;
    boolean autoLoad = true;
    /**
     * The page the web view is loading or showing, set when a page starts.
     */
    String currentUrl = "";

    /**
     * Back inside the page history; with no history left the screen is closed.
     */
    static void goBack(WebViewFragment fragment) {
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            fragment.activity.finish();
        }
    }

    @Override
    protected View createContentView() {
        FrameLayout layout = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        layout.addView(webView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        if (autoLoad && url != null) {
            webView.loadUrl(url);
        }
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!autoLoad && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        goBack(this);
    }

    /**
     * Called when a page starts loading; subclasses show or hide title buttons by the url.
     */
    public void updateFilterVisibility(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
    }
}
