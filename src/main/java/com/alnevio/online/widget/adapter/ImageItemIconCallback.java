package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a news row's loaded icon, unless the row has since been bound to another icon.
 */
class ImageItemIconCallback implements ImageCallback {
	final ImageItemAdapter owner;
	final ImageView iconView;
	final String icon;

	ImageItemIconCallback(ImageItemAdapter adapter, ImageView iconView, String icon) {
		this.owner = adapter;
		this.iconView = iconView;
		this.icon = icon;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap && icon != null && icon.equals(iconView.getTag())) {
			iconView.setImageBitmap((Bitmap) result);
		}
	}

	@Override
	public void onLoadFailed() {
		if (icon != null && icon.equals(iconView.getTag())) {
			iconView.setImageDrawable(owner.imageManager.loadDrawable(owner.context, "image_failed.png"));
		}
	}
}
