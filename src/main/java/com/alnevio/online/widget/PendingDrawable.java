package com.alnevio.online.widget;

import android.graphics.drawable.Drawable;

/**
 * A drawable handed to a ZoomImageView before its first layout; onLayout applies it.
 */
class PendingDrawable implements Runnable {
	final ZoomImageView view;
	final Drawable drawable;
	final boolean init;

	PendingDrawable(ZoomImageView view, Drawable drawable, boolean init) {
		this.view = view;
		this.drawable = drawable;
		this.init = init;
	}

	@Override
	public void run() {
		view.applyDrawable(drawable, init);
	}
}
