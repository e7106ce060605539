package com.alnevio.online.widget;

/**
 * Pull states of one edge of a SlidingLinearLayout: past the threshold (release to refresh),
 * back within it (pull to refresh), and refreshing.
 */
interface PanelStateListener {

	void onReleaseToRefresh();

	void onPullToRefresh();

	void onRefreshing();
}
