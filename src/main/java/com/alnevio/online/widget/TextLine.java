package com.alnevio.online.widget;

import java.util.ArrayList;

/**
 * One laid-out row of a SpannableTextView: its items (Strings and SpanSegments), the pixel width
 * of each, and the row height.
 */
class TextLine {
	final SpannableTextView owner;
	ArrayList items = new ArrayList();
	ArrayList widths = new ArrayList();
	int height;

	TextLine(SpannableTextView view) {
		this.owner = view;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			builder.append(o instanceof SpanSegment ? ((SpanSegment) o).text : o);
		}
		return builder.toString();
	}
}
