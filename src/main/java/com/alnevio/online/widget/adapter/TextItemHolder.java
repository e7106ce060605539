package com.alnevio.online.widget.adapter;

import android.widget.TextView;

/**
 * The parts of one TextItemView row.
 */
class TextItemHolder {
	final TextItemAdapter owner;
	TextView contentView;
	TextView timeView;

	TextItemHolder(TextItemAdapter adapter) {
		this.owner = adapter;
	}
}
