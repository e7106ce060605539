// Stand-in for the Baidu map SDK 2.x (not served): moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    private boolean clickable = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void enableClick(boolean enable) {
        clickable = enable;
    }

    boolean isClickEnabled() {
        return clickable;
    }

    /** Zoom level 3 to 19, as the SDK's; other values are clamped. */
    public void setZoom(float zoom) {
        mapView.zoom = Math.max(3f, Math.min(19f, zoom));
        mapView.invalidate();
    }

    /** Centres the map on point and tells the map view listener the move finished. */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
        mapView.moveFinished();
    }
}
