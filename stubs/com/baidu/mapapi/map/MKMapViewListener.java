// Stand-in for the Baidu map SDK 2.x (not served): map view events.
package com.baidu.mapapi.map;

public interface MKMapViewListener {

    /** The map's centre has moved (MapController.animateTo). */
    void onMapMoveFinish();
}
