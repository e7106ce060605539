package com.alnevio.online.fragment;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;

import java.util.ArrayList;

/**
 * One map marker: the users whose markers would cover one another at this point.
 */
class LbsMarkerItem extends OverlayItem {
    final ArrayList<LBSUserInfo> users;

    LbsMarkerItem(GeoPoint point, ArrayList<LBSUserInfo> users) {
        super(point, "", "");
        this.users = users;
    }

    ArrayList<LBSUserInfo> getUsers() {
        return users;
    }
}
