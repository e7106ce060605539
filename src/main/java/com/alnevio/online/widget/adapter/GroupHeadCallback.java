package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Shows a room row's loaded head, unless the row has since been bound to another head URL; a
 * failure keeps group_head_loading.png.
 */
class GroupHeadCallback implements ImageCallback {
	final GroupListAdapter owner;
	final ImageView imageView;
	final String headUrl;

	GroupHeadCallback(GroupListAdapter adapter, ImageView imageView, String headUrl) {
		this.owner = adapter;
		this.imageView = imageView;
		this.headUrl = headUrl;
	}

	@Override
	public void onLoadComplete(Object result) {
		if (result instanceof Bitmap && headUrl != null && headUrl.equals(imageView.getTag())) {
			imageView.setBackgroundDrawable(new BitmapDrawable(owner.context.getResources(), (Bitmap) result));
		}
	}

	@Override
	public void onLoadFailed() {
	}
}
