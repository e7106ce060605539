package com.alnevio.online.widget;

/**
 * Load requests of a MessageListView. A chat (reverse stack) asks for older messages through
 * loadMessages; other lists ask for a new first page through onRefresh and for the next page
 * through onLoadMore. Each implementer overrides the requests its list makes.
 */
public interface ChatInputListener {

	default void loadMessages() {
	}

	default void onRefresh() {
	}

	default void onLoadMore() {
	}
}
