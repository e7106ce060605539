package com.alnevio.online.widget;

/**
 * Lets the profile dialog's scroll view react to scrolling again 500 ms after the scroll change
 * that started it.
 */
class ScrollEnableRunnable implements Runnable {
	final UserInfoScrollView scrollView;
	final long startTime;

	ScrollEnableRunnable(UserInfoScrollView scrollView, long startTime) {
		this.scrollView = scrollView;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		long wait = startTime + 500 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
		scrollView.dialog.enabled = true;
	}
}
