package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a room's loaded head in a MixedItemAdapter row, unless the row (tagged with its
 * position) has been reused; a failure shows group_head_loading.png.
 */
class MixedGroupHeadCallback implements ImageCallback {
	final MixedItemAdapter owner;
	final ImageView imageView;
	final int position;

	MixedGroupHeadCallback(MixedItemAdapter adapter, ImageView imageView, int position) {
		this.owner = adapter;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap && Integer.valueOf(position).equals(imageView.getTag())) {
			imageView.setBackgroundDrawable(new BitmapDrawable(owner.context.getResources(), (Bitmap) result));
		}
	}

	@Override
	public void onLoadFailed() {
		if (Integer.valueOf(position).equals(imageView.getTag())) {
			imageView.setBackgroundDrawable(owner.imageManager.loadDrawable(owner.context, "group_head_loading.png"));
		}
	}
}
