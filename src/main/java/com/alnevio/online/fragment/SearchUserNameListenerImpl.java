/*
 * Receives a user-name search result and posts the UI work to the fragment. A failure posts the
 * fragment's shared failedTask. A success increments searchCount and posts an update task that
 * carries the ids and this listener's load mode.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnSearchUserNameListener;

class SearchUserNameListenerImpl implements OnSearchUserNameListener {
    final SearchFriendFragment owner;
    final int                  loadMode;

    SearchUserNameListenerImpl(SearchFriendFragment fragment, int mode) {
        this.owner = fragment;
        this.loadMode = mode;
    }

    public void onFailed(String reason) {
        owner.post(owner.failedTask);
    }

    public void onSuccessed(long[] userIds) {
        owner.searchCount++;
        owner.post(new SearchResultUpdateTask(this, userIds));
    }
}
