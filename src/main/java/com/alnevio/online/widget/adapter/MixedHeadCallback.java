package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a loaded head in a MixedItemAdapter row, unless the row (tagged with its position) has
 * been reused; a failure shows the placeholder image.
 */
class MixedHeadCallback implements ImageCallback {
	final MixedItemAdapter owner;
	final ImageView imageView;
	final int position;
	final String placeholder;

	MixedHeadCallback(MixedItemAdapter adapter, ImageView imageView, int position, String placeholder) {
		this.owner = adapter;
		this.imageView = imageView;
		this.position = position;
		this.placeholder = placeholder;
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
			imageView.setBackgroundDrawable(owner.imageManager.loadDrawable(owner.context, placeholder));
		}
	}
}
