package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.utils.LocaleStrings;

/**
 * The name search failed: the list stays as it was and may ask for the page again.
 */
class SearchFailedTask implements Runnable {
    final SearchFriendFragment owner;

    SearchFailedTask(SearchFriendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.hideLoadingMask();
        owner.progressView.setVisibility(View.GONE);
        owner.friendListView.setIdleState();
        owner.friendListView.setLoadingState();
        owner.showToast(LocaleStrings.getString("get_data_err"));
    }
}
