package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of one MessageItemView row.
 */
class MessageItemHolder {
	final MessageItemAdapter owner;
	ImageView iconView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	TextView hintView;

	MessageItemHolder(MessageItemAdapter adapter) {
		this.owner = adapter;
	}
}
