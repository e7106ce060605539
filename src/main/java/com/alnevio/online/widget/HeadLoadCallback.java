package com.alnevio.online.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows the user's head image on the account row of a MorePopupWindow once it has loaded; until
 * then, or if it fails, the row keeps head_loading.png.
 */
class HeadLoadCallback implements ImageCallback {
	final MorePopupWindow popup;

	HeadLoadCallback(MorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap && popup.accountItem != null) {
			ImageView icon = (ImageView) popup.accountItem.findViewById(24);
			icon.setBackgroundDrawable(new BitmapDrawable(popup.activity.getResources(), (Bitmap) result));
		}
	}

	@Override
	public void onLoadFailed() {
	}
}
