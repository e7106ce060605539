package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The parts of one FriendItemView row; FriendFragment finds them again by their tags.
 */
class FriendHolder {
	final FriendListAdapter owner;
	ImageView headView;
	TextView nameView;
	LinearLayout layoutView;
	TextView ageView;
	ImageView sexView;
	TextView signView;
	ImageView checkView;

	FriendHolder(FriendListAdapter adapter) {
		this.owner = adapter;
	}
}
