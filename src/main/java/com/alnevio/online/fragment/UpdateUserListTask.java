package com.alnevio.online.fragment;

import java.util.ArrayList;

/**
 * Puts the recommended users into the friend list on the main thread; users already listed or
 * already in the group are skipped.
 */
class UpdateUserListTask implements Runnable {
    final FriendFragment fragment;
    final ArrayList userIds;

    UpdateUserListTask(FriendFragment fragment, ArrayList userIds) {
        this.fragment = fragment;
        this.userIds = userIds;
    }

    @Override
    public void run() {
        for (int i = 0; i < userIds.size(); i++) {
            Long userId = (Long) userIds.get(i);
            if (!fragment.friendIds.contains(userId) && !fragment.selectedUserIds.contains(userId)) {
                fragment.friendIds.add(userId);
            }
        }
        if (fragment.friendListAdapter != null) {
            fragment.friendListAdapter.notifyDataSetChanged();
        }
        fragment.loadFirstPage();
    }
}
