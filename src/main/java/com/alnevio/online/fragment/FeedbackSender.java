package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.utils.GameServiceApi;

/**
 * Sends one feedback text to the social service.
 */
class FeedbackSender extends Thread {
    final FeedBackFragment fragment;
    final String content;

    FeedbackSender(FeedBackFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        ApiResult result = GameServiceApi.sendFeedback(content);
        fragment.post(new FeedbackResultTask(fragment, result != null && result.getCode() != 0));
    }
}
