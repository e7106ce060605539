/*
 * Worker thread that fetches help or level text from GameServiceApi, chosen by the fragment's
 * contentType and passed a fixed version string. It then posts to the fragment either
 * HelpContentEmptyRunnable or a HelpContentLoadedRunnable carrying the text.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.utils.GameServiceApi;
import com.alnevio.online.utils.StringUtils;

/**
 * 以load webview info
 */
class HelpContentLoader extends Thread {
    final UsingHelpFragment fragment;

    HelpContentLoader(UsingHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiResult apiResult = null;
        if (fragment.contentType.equals("help")) {
            apiResult = GameServiceApi.getHelpDocContent("1.2.1");
        } else if (fragment.contentType.equals("level")) {
            apiResult = GameServiceApi.getExpContent("1.2.1");
        } else {
            // For any other contentType, nothing is fetched and nothing is posted.
            return;
        }
        String content = (String) apiResult.getData();
        // Empty content takes the empty path instead of loading the text.
        if (StringUtils.isEmpty(content)) {
            fragment.post(new HelpContentEmptyRunnable(this));
            return;
        } else {
            final String finalContent = content;
            fragment.post(new HelpContentLoadedRunnable(this, finalContent));
        }
    }
}
