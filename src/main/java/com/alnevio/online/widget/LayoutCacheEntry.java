package com.alnevio.online.widget;

import java.util.ArrayList;

/**
 * A SpannableTextView layout kept for reuse: the lines and the sizes they were made for.
 */
class LayoutCacheEntry {
	final SpannableTextView owner;
	ArrayList lines;
	float textSize;
	float maxLineWidth;
	int singleLineWidth;
	int height;
	int width;
	int id;

	LayoutCacheEntry(SpannableTextView view) {
		this.owner = view;
	}
}
