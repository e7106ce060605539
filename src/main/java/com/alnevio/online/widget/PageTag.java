package com.alnevio.online.widget;

/**
 * Tag of an expression page: its index within its tab, the tab index and the tab's page count.
 */
class PageTag {
	final int page;
	final int tab;
	final int pageCount;

	PageTag(int page, int tab, int pageCount) {
		this.page = page;
		this.tab = tab;
		this.pageCount = pageCount;
	}
}
