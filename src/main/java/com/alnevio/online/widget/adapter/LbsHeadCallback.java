package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a nearby user's loaded head, unless the row has since been bound to another head URL; a
 * failure shows head_loading.png.
 */
class LbsHeadCallback implements ImageCallback {
	final LbsUserAdapter owner;
	final ImageView imageView;
	final String iconUrl;

	LbsHeadCallback(LbsUserAdapter adapter, ImageView imageView, String iconUrl) {
		this.owner = adapter;
		this.imageView = imageView;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap && iconUrl != null && iconUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap((Bitmap) result);
		}
	}

	@Override
	public void onLoadFailed() {
		if (iconUrl != null && iconUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(owner.imageManager.loadResBitmap(owner.context, "head_loading.png"));
		}
	}
}
