// Stand-in for the Baidu map SDK 2.x (not served): turns a point into pixels of the map view.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

    /** Writes into out (a new Point when out is null) and returns it. */
    Point toPixels(GeoPoint point, Point out);
}
