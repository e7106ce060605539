package com.alnevio.online.fragment;

/**
 * Puts the next action's label (add_friend or delete_friend) on the profile's friend button.
 */
class ShowMessageRunnable implements Runnable {
    final UserInfoFragment fragment;
    final String message;

    ShowMessageRunnable(UserInfoFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.addFriendButton.setText(message);
    }
}
