package com.alnevio.online.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts a loaded row icon of a MorePopupWindow in place, or the default icon if loading fails.
 */
class IconLoadCallback implements ImageCallback {
	final MorePopupWindow popup;
	final ImageView iconView;
	final String defaultIcon;

	IconLoadCallback(MorePopupWindow popup, ImageView iconView, String defaultIcon) {
		this.popup = popup;
		this.iconView = iconView;
		this.defaultIcon = defaultIcon;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap) {
			iconView.setBackgroundDrawable(new BitmapDrawable(popup.activity.getResources(), (Bitmap) result));
		}
	}

	@Override
	public void onLoadFailed() {
		iconView.setBackgroundDrawable(popup.drawableLoader.loadDrawable(popup.activity, defaultIcon));
	}
}
