package com.alnevio.online.widget;

/**
 * Runs after a rebuild of the panel: the indicator and the tab show the current page again.
 */
class RefreshRunnable implements Runnable {
	final ExpressionPanel owner;

	RefreshRunnable(ExpressionPanel panel) {
		this.owner = panel;
	}

	@Override
	public void run() {
		if (owner.pagerAdapter.getCount() > 0) {
			new ExpressionPageChangeListener(owner).onPageSelected(0);
		}
	}
}
