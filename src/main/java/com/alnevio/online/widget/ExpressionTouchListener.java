package com.alnevio.online.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alnevio.online.widget.adapter.FaceAdapter;

/**
 * While a finger is on an expression page, the pager's parents may not take the gesture, so a
 * press that drifts does not scroll the chat. The grid still handles the touch itself.
 */
class ExpressionTouchListener implements View.OnTouchListener {
	final ExpressionPanel owner;
	final GridView gridView;
	final FaceAdapter adapter;

	ExpressionTouchListener(ExpressionPanel panel, GridView gridView, FaceAdapter adapter) {
		this.owner = panel;
		this.gridView = gridView;
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return false;
	}
}
