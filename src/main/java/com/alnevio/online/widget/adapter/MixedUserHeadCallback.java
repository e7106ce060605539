package com.alnevio.online.widget.adapter;

import android.widget.ImageView;

/**
 * A user's head in a MixedItemAdapter row; a failure shows head_loading.png.
 */
class MixedUserHeadCallback extends MixedHeadCallback {

	MixedUserHeadCallback(MixedItemAdapter adapter, ImageView imageView, int position) {
		super(adapter, imageView, position, "head_loading.png");
	}
}
