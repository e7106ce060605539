package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;

/**
 * Ends a profile save. The head travels with the saved profile as its path, so nothing is left to
 * send here: the screen shows the saved profile and the edits count as saved.
 */
class AvatarUploadThread extends Thread {
    final EditUserInfoFragment fragment;
    final UserInfo userInfo;

    AvatarUploadThread(EditUserInfoFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        fragment.post(new SaveFinishedTask(fragment));
    }
}
