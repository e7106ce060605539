package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Head load of a member cell refreshed in place by UserGridAdapter.updateUser; a failure shows
 * head_loading.png.
 */
class ItemHeadCallback implements ImageCallback {
	final UserGridAdapter owner;
	final ImageView imageView;

	ItemHeadCallback(UserGridAdapter adapter, ImageView imageView) {
		this.owner = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) result);
		}
	}

	@Override
	public void onLoadFailed() {
		imageView.setImageBitmap(owner.imageManager.loadResBitmap(owner.activity, "head_loading.png"));
	}
}
