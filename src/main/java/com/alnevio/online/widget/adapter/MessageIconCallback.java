package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Replaces a system message row's default icon with the loaded one; a failure keeps the default.
 */
class MessageIconCallback implements ImageCallback {
	final MessageItemAdapter owner;
	final ImageView iconView;

	MessageIconCallback(MessageItemAdapter adapter, ImageView iconView) {
		this.owner = adapter;
		this.iconView = iconView;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap) {
			iconView.setBackgroundDrawable(new BitmapDrawable(owner.context.getResources(), (Bitmap) result));
		}
	}

	@Override
	public void onLoadFailed() {
	}
}
