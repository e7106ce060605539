package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alnevio.online.utils.DensityUtils;

/**
 * A row of dots, one per page of the current tab; the current page's dot is dark.
 */
class PageIndicator extends View {
	private int current;
	private int count;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;

	PageIndicator(Context context) {
		super(context);
		radius = DensityUtils.dipToPx(context, 3);
	}

	void setPages(int current, int count) {
		this.current = current;
		this.count = count;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(Math.max(count, 1) * radius * 4, getDefaultSize(radius * 4, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int y = getHeight() / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(radius * 2 + i * radius * 4, y, radius, paint);
		}
	}
}
