/*
 * A ViewPager whose swipeEnabled flag gates touch interception, touch handling and key presses.
 * When the flag is false, each of these returns false, so the pager neither pages nor consumes the
 * event. Exceptions from the base touch and layout code are logged and swallowed.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alnevio.online.utils.LogUtil;

public class SwipeViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public SwipeViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// Returning false here, or on failure, leaves the touch to the pager's children.
			return this.swipeEnabled ? super.onInterceptTouchEvent(event)
					: false;
		} catch (Exception e) {
			LogUtil.logException(e);
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return this.swipeEnabled ? super.onKeyDown(keyCode, event) : false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return this.swipeEnabled ? super.onTouchEvent(event) : false;
		} catch (Exception e) {
			LogUtil.logException(e);
			return false;
		}
	}

}
