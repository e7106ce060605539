package com.alnevio.online.widget;

/**
 * A spanned run of a SpannableTextView's text: the span, its text and its [start, end) range.
 */
class SpanSegment {
	final SpannableTextView owner;
	Object span;
	CharSequence text;
	int start;
	int end;

	SpanSegment(SpannableTextView view) {
		this.owner = view;
	}
}
