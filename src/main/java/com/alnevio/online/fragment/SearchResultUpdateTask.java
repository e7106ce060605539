/*
 * Main-thread step of a friend search. It ends the loading display, then either appends a further
 * page of user ids to the fragment's list or replaces the list with a new result. It then updates
 * the has-more flag and the empty view, refreshes the adapter and loads row images.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.utils.LocaleStrings;

class SearchResultUpdateTask implements Runnable {
    final SearchUserNameListenerImpl listener;
    final long[]                     result;

    SearchResultUpdateTask(SearchUserNameListenerImpl listener, long[] result) {
        this.listener = listener;
        this.result = result;
    }

    public void run() {
        listener.owner.hideLoadingMask();

        // mode 1 appends a further page, any other mode shows a new search
        if (listener.loadMode == 1) {
            listener.owner.friendListView.setLoadingState();
        } else {
            listener.owner.friendListView.setIdleState();
        }

        // A null result means the search data could not be read, so a toast is shown and the list
        // is left as it was.
        if (result == null) {
            listener.owner.showToast(LocaleStrings.getString("get_data_err"));
            return;
        }

        if (listener.loadMode == 1) {
            if (result.length == 0) {
                listener.owner.friendListView.setHasMore(false);
                listener.owner.showToast(LocaleStrings.getString("no_more"));
                return;
            }
            // A full page is 20 ids, so a shorter page is the last one. With 13 ids, has-more
            // turns off, while a page of 20 leaves it unchanged.
            if (result.length < 20) {
                listener.owner.friendListView.setHasMore(false);
            }
            for (long userId : result) {
                // Ids of 0 or less are skipped, so the list can grow by fewer entries than the
                // page holds.
                if (userId > 0) {
                    listener.owner.friendIds.add(userId);
                }
            }
            if (listener.owner.friendAdapter != null) {
                listener.owner.friendAdapter.notifyDataSetChanged();
            }
            listener.owner.loadVisibleImages(listener.owner.friendListView.getFirstVisiblePosition(), listener.owner.friendListView.getLastVisiblePosition());
        } else {
            listener.owner.progressView.setVisibility(View.GONE);
            if (result.length == 0) {
                listener.owner.friendListView.setHasMore(false);
                listener.owner.emptyText.setText(LocaleStrings.getString("search_no_data"));
                listener.owner.friendListView.setVisibility(View.GONE);
                listener.owner.emptyText.setVisibility(View.VISIBLE);
                return;
            }
            listener.owner.emptyText.setVisibility(View.GONE);
            listener.owner.friendListView.setVisibility(View.VISIBLE);
            if (result.length < 20) {
                listener.owner.friendListView.setHasMore(false);
            } else {
                listener.owner.friendListView.setHasMore(true);
            }
            // A new search replaces the previous ids instead of adding to them.
            listener.owner.friendIds.clear();
            for (long userId : result) {
                if (userId > 0) {
                    listener.owner.friendIds.add(userId);
                }
            }
            if (listener.owner.friendAdapter != null) {
                listener.owner.friendAdapter.notifyDataSetChanged();
            }
            listener.owner.friendListView.setSelection(0);
            // After jumping to the top, images load from row 0 up to the number of ids, not only
            // for the visible range.
            listener.owner.loadVisibleImages(0, listener.owner.friendIds.size());
        }
    }
}
