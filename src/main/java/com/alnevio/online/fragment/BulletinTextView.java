package com.alnevio.online.fragment;

import android.content.Context;
import android.text.Layout;
import android.widget.TextView;

/**
 * The hall's notice banner. After each layout it tells the chat screen whether the one-line
 * notice is cut, which decides whether a tap expands it or closes it.
 */
class BulletinTextView extends TextView {
	final ChatFragment fragment;

	BulletinTextView(ChatFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Layout layout = getLayout();
		fragment.isNoticeExpanded = layout != null && layout.getLineCount() > 0
				&& layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
	}
}
