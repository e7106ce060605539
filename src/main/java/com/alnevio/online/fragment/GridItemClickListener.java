package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.type.SourceType;

import java.util.ArrayList;

/**
 * A tap on one head in a map marker's popup opens that user's profile.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final LBSFragment fragment;
    final ArrayList itemList;

    GridItemClickListener(LBSFragment fragment, ArrayList itemList) {
        this.fragment = fragment;
        this.itemList = itemList;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", SourceType.NEARBY.getValue());
        bundle.putLong(FriendFragment.FRIEND_USER_ID_KEY, ((LBSUserInfo) itemList.get(position)).getSdkUserId());
        fragment.startBaseFragment(UserInfoFragment.class, bundle);
    }
}
