package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts a loaded head image into a friend row's view. A failed load keeps what the view shows.
 */
class ImageLoadCallback implements ImageCallback {
	final FriendFragment fragment;
	final ImageView view;

	ImageLoadCallback(FriendFragment fragment, ImageView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onLoadComplete(Object resultData) {
		if (resultData instanceof Bitmap) {
			view.setImageBitmap((Bitmap) resultData);
		}
	}

	@Override
	public void onLoadFailed() {
	}
}
