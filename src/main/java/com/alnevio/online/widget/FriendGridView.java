package com.alnevio.online.widget;

import android.content.Context;

/**
 * The recommended friends of a FriendRecommendDialog: a grid as tall as all its rows, since the
 * dialog scrolls as a whole.
 */
class FriendGridView extends AutoHeightGridView {
	final FriendRecommendDialog dialog;

	FriendGridView(FriendRecommendDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
}
