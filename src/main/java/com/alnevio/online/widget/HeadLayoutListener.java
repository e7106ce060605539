package com.alnevio.online.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the camera/album column has its height, the head picture beside it becomes a square of
 * that height.
 */
class HeadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserInfoDialog dialog;
	final View column;
	final View head;

	HeadLayoutListener(UserInfoDialog dialog, View column, View head) {
		this.dialog = dialog;
		this.column = column;
		this.head = head;
	}

	@Override
	public void onGlobalLayout() {
		int size = column.getHeight();
		ViewGroup.LayoutParams params = head.getLayoutParams();
		if (size > 0 && params != null && (params.width != size || params.height != size)) {
			params.width = size;
			params.height = size;
			head.setLayoutParams(params);
		}
	}
}
