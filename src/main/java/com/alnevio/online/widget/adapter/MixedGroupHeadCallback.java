package com.alnevio.online.widget.adapter;

import android.widget.ImageView;

/**
 * A room's head in a MixedItemAdapter row; a failure shows group_head_loading.png.
 */
class MixedGroupHeadCallback extends MixedHeadCallback {

	MixedGroupHeadCallback(MixedItemAdapter adapter, ImageView imageView, int position) {
		super(adapter, imageView, position, "group_head_loading.png");
	}
}
