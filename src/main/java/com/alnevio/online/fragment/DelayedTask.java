package com.alnevio.online.fragment;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Rebuilds the map markers from the listed users: users whose markers would cover one another
 * share one marker, which shows their count.
 */
class DelayedTask implements Runnable {
    final LBSFragment fragment;

    DelayedTask(LBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MapView mapView = (MapView) fragment.viewFlipper.findViewWithTag("MapView");
        if (fragment.markerOverlay != null) {
            mapView.getOverlays().remove(fragment.markerOverlay);
        }
        Drawable head = fragment.resources.loadDrawable(fragment.activity, "head_loading.png");
        int markerSize = DensityUtils.dp(fragment.activity, 45);
        LbsMarkerOverlay overlay = new LbsMarkerOverlay(fragment, head, mapView, (PopupOverlay) fragment.popupOverlay);
        ArrayList<LBSUserInfo> rest = new ArrayList<LBSUserInfo>(fragment.users);
        while (!rest.isEmpty()) {
            LBSUserInfo first = rest.remove(0);
            GeoPoint point = new GeoPoint((int) (first.getLatitude() * 1000000.0D),
                    (int) (first.getLongitude() * 1000000.0D));
            Point target = fragment.projection.toPixels(point, null);
            OverlapCallback group = new OverlapCallback();
            group.onOverlap(first);
            fragment.collectOverlaps(rest, group, target, markerSize);
            LbsMarkerItem item = new LbsMarkerItem(point, group.users);
            item.setMarker(fragment.createMarkerIcon(head, group.users.size()));
            overlay.addItem(item);
        }
        fragment.markerOverlay = overlay;
        mapView.getOverlays().add(overlay);
        mapView.refresh();
    }
}
