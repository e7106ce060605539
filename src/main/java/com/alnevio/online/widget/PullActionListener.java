package com.alnevio.online.widget;

/**
 * Told when a SlidingLinearLayout is released past its threshold.
 */
interface PullActionListener {

	void onRefresh();
}
