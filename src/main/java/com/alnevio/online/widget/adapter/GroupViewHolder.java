package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of one GroupItemView row of GroupListAdapter.
 */
class GroupViewHolder {
	final GroupListAdapter owner;
	ImageView headImage;
	TextView subtitleView;
	TextView chatNoText;
	TextView titleView;
	ImageView groupIcon;

	GroupViewHolder(GroupListAdapter adapter) {
		this.owner = adapter;
	}
}
