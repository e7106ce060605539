package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.alnevio.online.utils.LocaleStrings;

/**
 * Sends the typed feedback; an empty box only shows the hint.
 */
class CommitClickListener implements View.OnClickListener {
    final FeedBackFragment fragment;

    CommitClickListener(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String content = fragment.feedbackEdit.getText().toString().trim();
        if (content.length() == 0) {
            fragment.showToast(LocaleStrings.getString("feededitinfo"));
            return;
        }
        if (fragment.sender != null && fragment.sender.isAlive())
            return;
        fragment.progressDialog = ProgressDialog.show(fragment.activity, null, LocaleStrings.getString("running_tip"));
        fragment.sender = new FeedbackSender(fragment, content);
        fragment.threadInQueue(fragment.sender);
        fragment.sender.start();
    }
}
