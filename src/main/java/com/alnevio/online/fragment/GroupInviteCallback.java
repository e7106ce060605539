package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

/**
 * Reply to the invitation of the selected users into the room; it arrives on the chat client's
 * thread and is handed to the main thread.
 */
class GroupInviteCallback implements CallBack {
    final FriendFragment fragment;

    GroupInviteCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String error) {
        fragment.post(new InviteResultTask(fragment, false));
    }

    @Override
    public void onSuccessed() {
        fragment.post(new InviteResultTask(fragment, true));
    }
}
