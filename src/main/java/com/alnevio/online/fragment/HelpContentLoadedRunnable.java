package com.alnevio.online.fragment;

/**
 * Shows the fetched help html in the fragment's web view.
 */
class HelpContentLoadedRunnable implements Runnable {
    final HelpContentLoader loader;
    final String content;

    HelpContentLoadedRunnable(HelpContentLoader loader, String content) {
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        loader.fragment.hideLoadingMask();
        loader.fragment.threadOutQueue(loader);
        loader.fragment.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
