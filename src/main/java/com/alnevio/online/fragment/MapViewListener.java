package com.alnevio.online.fragment;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;

/**
 * Markers are grouped by their distance on screen, so they are rebuilt after the map moved or
 * zoomed.
 */
class MapViewListener implements MKMapViewListener {
    final LBSFragment fragment;
    final MapView mapView;

    MapViewListener(LBSFragment fragment, MapView mapView) {
        this.fragment = fragment;
        this.mapView = mapView;
    }

    @Override
    public void onMapMoveFinish() {
        fragment.postDelayedTask();
    }
}
