package com.alnevio.online.fragment;

import com.alnevio.online.domain.LBSUserInfo;

import java.util.ArrayList;

/**
 * Gathers the users whose map markers cover one another, so they share one marker.
 */
class OverlapCallback {
    final ArrayList<LBSUserInfo> users = new ArrayList<LBSUserInfo>();

    void onOverlap(LBSUserInfo userInfo) {
        users.add(userInfo);
    }
}
