package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of one GroupItemView row of MixedItemAdapter.
 */
class MixedItemHolder {
	final MixedItemAdapter owner;
	ImageView headImage;
	TextView subtitleView;
	TextView chatNoText;
	TextView titleView;
	ImageView groupIcon;

	MixedItemHolder(MixedItemAdapter adapter) {
		this.owner = adapter;
	}
}
