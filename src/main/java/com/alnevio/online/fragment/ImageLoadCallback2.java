package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows TextFragment's picture above the text once it is loaded; without one the view stays
 * hidden.
 */
class ImageLoadCallback2 implements ImageCallback {
	final TextFragment fragment;

	ImageLoadCallback2(TextFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadComplete(Object resultData) {
		if (resultData instanceof Bitmap) {
			fragment.imageView.setImageBitmap((Bitmap) resultData);
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadFailed() {
	}
}
