package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnCreateGroupListener;

/**
 * Reply to the creation of a room (on the chat client's thread): the selected users are then
 * invited into it.
 */
class GroupCreateCallback implements OnCreateGroupListener {
    final FriendFragment fragment;

    GroupCreateCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String error) {
        fragment.post(new InviteResultTask(fragment, false));
    }

    @Override
    public void onSuccessed(long groupId) {
        fragment.groupId = groupId;
        fragment.connectManager.getChatManager().groupInvite(groupId, fragment.inviteUserIds,
                new GroupInviteCallback(fragment));
    }
}
