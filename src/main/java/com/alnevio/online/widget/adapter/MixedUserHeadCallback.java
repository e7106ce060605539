package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a user's loaded head in a MixedItemAdapter row, unless the row (tagged with its
 * position) has been reused; a failure shows head_loading.png.
 */
class MixedUserHeadCallback implements ImageCallback {
	final MixedItemAdapter owner;
	final ImageView imageView;
	final int position;

	MixedUserHeadCallback(MixedItemAdapter adapter, ImageView imageView, int position) {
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
			imageView.setBackgroundDrawable(owner.imageManager.loadDrawable(owner.context, "head_loading.png"));
		}
	}
}
