package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A help page from the social service: "help" (how to use) or "level" (the level rules), as the
 * "type" argument says; "title" names the page. The html is fetched by HelpContentLoader.
 */
public class UsingHelpFragment extends BaseViewFragment {
    String contentType = "";
    private String title = "";
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected View createContentView() {
        FrameLayout layout = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.setWebChromeClient(new UsingHelpChromeClient(this));
        layout.addView(webView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
        setShowLoading(true);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title", "");
            contentType = args.getString("type", "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title);
        showLoadingMask();
        HelpContentLoader loader = new HelpContentLoader(this);
        threadInQueue(loader);
        loader.start();
    }
}
