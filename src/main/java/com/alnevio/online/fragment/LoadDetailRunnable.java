package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;

/**
 * A user's loaded details show a sex the gender filter excludes: the user leaves the list.
 */
class LoadDetailRunnable implements Runnable {
    final LBSFragment fragment;
    final LBSUserInfo userInfo;

    LoadDetailRunnable(LBSFragment fragment, LBSUserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        fragment.post(new RemoveUserTask(fragment, userInfo));
    }
}
