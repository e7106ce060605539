package com.alnevio.online.widget;

/**
 * Pull states of one edge of a PullLayout: pulled past the threshold, back within it, and held
 * at it while busy.
 */
interface PullListener {

	void onPullStart();

	void onPullCancel();

	void onSettle();
}
