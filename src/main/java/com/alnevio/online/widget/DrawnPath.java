package com.alnevio.online.widget;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A finished stroke kept for undo, with a copy of the paint it was drawn with.
 */
class DrawnPath {
	final GraffitiView owner;
	final Path path;
	final Paint paint;

	DrawnPath(GraffitiView view, Path path, Paint paint) {
		this.owner = view;
		this.path = path;
		this.paint = new Paint(paint);
	}
}
