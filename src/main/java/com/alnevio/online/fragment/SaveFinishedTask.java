package com.alnevio.online.fragment;

/**
 * The profile is saved: loading ends and the rows show the saved values.
 */
class SaveFinishedTask implements Runnable {
    final EditUserInfoFragment fragment;

    SaveFinishedTask(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideLoadingMask();
        fragment.loadUserInfo();
    }
}
