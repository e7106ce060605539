package com.alnevio.online.fragment;

import com.alnevio.online.utils.LocaleStrings;

/**
 * Ends a feedback send on the main thread. A sent text clears the kept draft and closes the screen.
 */
class FeedbackResultTask implements Runnable {
    final FeedBackFragment fragment;
    final boolean sent;

    FeedbackResultTask(FeedBackFragment fragment, boolean sent) {
        this.fragment = fragment;
        this.sent = sent;
    }

    @Override
    public void run() {
        fragment.threadOutQueue(fragment.sender);
        fragment.progressDialog.dismiss();
        if (sent) {
            fragment.feedbackEdit.setText("");
            fragment.localStore.remove("feedback"); // the editor keeps no empty text
            fragment.showToast(LocaleStrings.getString("suggestion_back"));
            fragment.activity.finish();
        } else {
            fragment.showToast(LocaleStrings.getString("failed"));
        }
    }
}
