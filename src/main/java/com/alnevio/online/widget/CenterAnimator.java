package com.alnevio.online.widget;

/**
 * Pans a ZoomImageView by (dX, dY) in 10 equal steps, 20 ms apart, on the view's handler.
 */
class CenterAnimator implements Runnable {
	private static final int STEPS = 10;
	final ZoomImageView view;
	final float dX;
	final float dY;

	CenterAnimator(ZoomImageView view, float dX, float dY) {
		this.view = view;
		this.dX = dX;
		this.dY = dY;
	}

	@Override
	public void run() {
		for (int i = 0; i < STEPS; i++) {
			view.handler.post(new Runnable() {
				@Override
				public void run() {
					view.pan(dX / STEPS, dY / STEPS);
				}
			});
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
