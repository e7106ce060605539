package com.alnevio.online.widget;

/**
 * Refresh listener of an ItemListView: startRefresh when the list is pulled down, onEmpty when
 * it has no rows after a change of its adapter.
 */
public interface MessageListener {

	void startRefresh();

	void onEmpty();
}
