// Stand-in for the Baidu map SDK 2.x (not served): the "my location" marker; it keeps its data.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    private final MapView mapView;
    private LocationData data;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compass = true;
    }
}
