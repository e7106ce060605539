package com.alnevio.online.fragment;

import android.os.Bundle;

import com.alnevio.online.type.ChatType;
import com.alnevio.online.utils.LocaleStrings;

/**
 * Ends creating or inviting into a room. On success the new room's chat opens (mode 1) and the
 * picker closes; in mode 2 the picker just closes.
 */
class InviteResultTask implements Runnable {
    final FriendFragment fragment;
    final boolean succeeded;

    InviteResultTask(FriendFragment fragment, boolean succeeded) {
        this.fragment = fragment;
        this.succeeded = succeeded;
    }

    @Override
    public void run() {
        fragment.setLoadingMaskVisible(false);
        if (!succeeded) {
            fragment.showToast(LocaleStrings.getString("failed"));
            return;
        }
        if (fragment.fragmentType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_chat_type", ChatType.CHAT_ROOM.getCode());
            bundle.putLong("key_group", fragment.groupId);
            fragment.startBaseFragment(ChatFragment.class, bundle);
        }
        fragment.activity.finish();
    }
}
