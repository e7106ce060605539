package com.alnevio.online.widget;

import android.os.Handler;

/**
 * Scrolls a PullLayout from one vertical offset to another in steps of 16 ms over 200 ms,
 * decelerating; cancel stops it where it is.
 */
class ScrollRunnable implements Runnable {
	private static final long DURATION = 200;
	final PullLayout layout;
	final Handler handler;
	final int fromY;
	final int toY;
	private long startTime = -1;
	private boolean cancelled;

	ScrollRunnable(PullLayout layout, Handler handler, int fromY, int toY) {
		this.layout = layout;
		this.handler = handler;
		this.fromY = fromY;
		this.toY = toY;
	}

	void cancel() {
		cancelled = true;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		long now = System.currentTimeMillis();
		if (startTime == -1) {
			startTime = now;
		}
		float t = Math.min(1f, (now - startTime) / (float) DURATION);
		float eased = 1f - (1f - t) * (1f - t);
		layout.setScrollOffset(Math.round(fromY + (toY - fromY) * eased));
		if (t < 1f) {
			handler.postDelayed(this, 16);
		}
	}
}
