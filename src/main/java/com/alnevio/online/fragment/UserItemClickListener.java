package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.type.SourceType;

/**
 * A tap on a nearby user opens the user's profile.
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {
    final LBSFragment fragment;

    UserItemClickListener(LBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int index = position - fragment.userListView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.users.size())
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("source", SourceType.NEARBY.getValue());
        bundle.putLong(FriendFragment.FRIEND_USER_ID_KEY, fragment.users.get(index).getSdkUserId());
        fragment.startBaseFragment(UserInfoFragment.class, bundle);
    }
}
