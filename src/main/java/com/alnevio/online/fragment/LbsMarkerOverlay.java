/*
 * Map overlay whose markers each group one or more nearby users. Tapping a marker with one user
 * opens that user's profile, and tapping one with several users shows a grid popup at the marker.
 * Any other map tap posts a MarkerTapRunnable to the activity's UI thread.
 */
package com.alnevio.online.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.type.SourceType;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LogUtil;

import java.util.ArrayList;

class LbsMarkerOverlay extends ItemizedOverlay {
    final LBSFragment owner;
    PopupOverlay      popup;
    /**
     * Set to the grid view shown by the latest tap on a marker with several users.
     */
    View              lastView;

    public LbsMarkerOverlay(LBSFragment fragment, Drawable markerIcon, MapView map, PopupOverlay popupOverlay) {
        super(markerIcon, map);
        this.owner = fragment;
        this.popup = popupOverlay;
    }

    @Override
    public boolean onTap(int index) {
        try {
            // An item that is not an LbsMarkerItem throws ClassCastException here, which the catch
            // below logs before returning true.
            LbsMarkerItem item = (LbsMarkerItem) getItem(index);
            ArrayList<LBSUserInfo> userInfos = item.getUsers();
            if (userInfos.isEmpty()) {
                return false;
            }
            // a single user opens the profile, several users show a popup list
            if (userInfos.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("source", SourceType.NEARBY.getValue());
                bundle.putLong(FriendFragment.FRIEND_USER_ID_KEY, userInfos.get(0).getSdkUserId());
                owner.startBaseFragment(UserInfoFragment.class, bundle);
                return false;
            }
            // The popup is anchored at the marker's point and raised 45 dp, converted to pixels
            // for the screen density.
            View userPopupView = owner.createGridPopup(userInfos);
            this.lastView = userPopupView;
            popup.showPopup(userPopupView, item.getPoint(), DensityUtils.dp(owner.activity, 45));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return true;
    }

    /**
     * Returns false, so this handler does not consume the tap.
     */
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        owner.activity.runOnUiThread(new MarkerTapRunnable(this));
        return false;
    }
}
