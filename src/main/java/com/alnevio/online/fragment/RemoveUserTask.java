package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;

/**
 * Takes one user out of the nearby list on the main thread.
 */
class RemoveUserTask implements Runnable {
    final LBSFragment fragment;
    final LBSUserInfo userInfo;

    RemoveUserTask(LBSFragment fragment, LBSUserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (fragment.users.remove(userInfo))
            fragment.userAdapter.notifyDataSetChanged();
    }
}
