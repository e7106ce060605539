// Stand-in for the Baidu map SDK 2.x (not served; the real view renders tiles natively and needs
// an API key). A plain FrameLayout: it keeps its centre, zoom, overlays and the listener, projects
// points linearly (256 * 2^zoom pixels per 360 degrees around the centre), shows popups as child
// views, and hands a tap to the ItemizedOverlays: the item whose marker is under the tap gets
// onTap(index), otherwise each overlay gets onTap(point, mapView). It draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12f;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MKMapViewListener listener;
    private boolean zoomControls;
    private boolean scaleControl;

    private final Projection projection = new Projection() {
        @Override
        public Point toPixels(GeoPoint point, Point out) {
            if (out == null) {
                out = new Point();
            }
            double scale = scale();
            out.x = (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale);
            out.y = (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale);
            return out;
        }
    };

    public MapView(Context context) {
        super(context);
    }

    /** Pixels per micro-degree at the current zoom. */
    private double scale() {
        return 256.0 * Math.pow(2, zoom) / 360e6;
    }

    private GeoPoint fromPixels(float x, float y) {
        double scale = scale();
        int lng = (int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale);
        int lat = (int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / scale);
        return new GeoPoint(lat, lng);
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    void moveFinished() {
        if (listener != null) {
            listener.onMapMoveFinish();
        }
    }

    public void setBuiltInZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void refresh() {
        invalidate();
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controller.isClickEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
        }
        return true;
    }

    private void tap(float x, float y) {
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (!(current.get(i) instanceof ItemizedOverlay)) {
                continue;
            }
            ItemizedOverlay<OverlayItem> overlay = (ItemizedOverlay<OverlayItem>) current.get(i);
            for (int j = overlay.size() - 1; j >= 0; j--) {
                OverlayItem item = overlay.getItem(j);
                Drawable marker = overlay.markerOf(item);
                int w = marker != null ? Math.max(marker.getIntrinsicWidth(), 0) : 0;
                int h = marker != null ? Math.max(marker.getIntrinsicHeight(), 0) : 0;
                Point p = projection.toPixels(item.getPoint(), null);
                if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                    overlay.onTap(j);
                    return;
                }
            }
        }
        GeoPoint point = fromPixels(x, y);
        for (Overlay o : current) {
            if (o instanceof ItemizedOverlay) {
                ((ItemizedOverlay<?>) o).onTap(point, this);
            }
        }
    }
}
