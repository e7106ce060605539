package com.alnevio.online.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A single tap is a click on the ZoomImageView; a double tap zooms in on the tapped point, or
 * back to 1 when already zoomed in.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomImageView view;

	ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (view.clickListener != null) {
			view.clickListener.onClick(view);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.getScale() > 1.0f) {
			view.zoomTo(1f);
		} else {
			view.zoomAndCenterOn(view.maxScale / 2, e.getX(), e.getY());
		}
		return true;
	}
}
