package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of one member cell: the caption (name and sex) is the marker hidden on button cells.
 */
class UserGridHolder {
	final UserGridAdapter owner;
	View markerView;
	ImageView avatarView;
	TextView nameView;
	TextView badgeView;
	ImageView sexIcon;

	UserGridHolder(UserGridAdapter adapter) {
		this.owner = adapter;
	}
}
