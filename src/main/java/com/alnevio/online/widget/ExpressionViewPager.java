package com.alnevio.online.widget;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The expression pager. It keeps its parents from stealing horizontal swipes.
 */
class ExpressionViewPager extends ViewPager {

	ExpressionViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
