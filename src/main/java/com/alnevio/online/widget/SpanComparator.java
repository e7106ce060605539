package com.alnevio.online.widget;

import java.util.Comparator;

/**
 * Orders span segments by start.
 */
class SpanComparator implements Comparator<SpanSegment> {
	final SpannableTextView owner;

	SpanComparator(SpannableTextView view) {
		this.owner = view;
	}

	@Override
	public int compare(SpanSegment a, SpanSegment b) {
		return a.start - b.start;
	}
}
