package com.alnevio.online.widget;

/**
 * Told when a PullLayout is released past its threshold.
 */
interface ReleaseListener {

	void onRelease();
}
