/*
 * Sets the grid's height so every row of its items fits. onMeasure turns the adapter count into
 * rows and multiplies by a per-column cell size plus spacing and padding. It caches the result
 * until the item count or the screen width changes. setNumColumns must run with a positive value
 * before measuring, because numColumns is a divisor.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alnevio.online.utils.ActivityUtils;
import com.alnevio.online.utils.DensityUtils;

public class AutoHeightGridView extends GridView {

	public AutoHeightGridView(Context context) {
		super(context);
		paddingPx = DensityUtils.dp2px(context, 10);
	}

	private int paddingPx;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		int count = 0;
		if (adapter == null) {
			count = 0;
		} else {
			count = adapter.getCount();
		}

		int w = ActivityUtils.getScreenWidth();
		int h = ActivityUtils.getScreenHeight();

		// reuse the last result while item count and screen are unchanged
		if (cachedHeight != 0 && count == cachedCount && cachedScreenWidth == w) {
			setMeasuredDimension(cachedWidth, cachedHeight);
			return;
		}

		int colWidth = (h - paddingPx * 2 - horizontalSpacing * (numColumns - 1) - getPaddingLeft() - getPaddingRight())
				/ numColumns;

		cachedScreenWidth = w;
		cachedCount = count;

		// Ceiling division: 7 items in 3 columns give 2 full rows plus 1, so 3 rows.
		int rows = count / numColumns + (count % numColumns == 0 ? 0 : 1);

		// Each row is colWidth tall, with spacing only between rows: 3 rows of 100px with 10px
		// spacing give 320px, plus padding.
		int height = colWidth * rows + verticalSpacing * (rows - 1) + getPaddingBottom() + getPaddingTop();

		setMeasuredDimension(h - paddingPx * 2, height);

		cachedHeight = height;
		cachedWidth = h - paddingPx * 2;

	}

	/**
	 * A cachedHeight of 0 means no result is stored yet.
	 */
	private int cachedCount;
	private int cachedScreenWidth;
	private int cachedHeight;
	private int cachedWidth;

	private int numColumns;
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}
	private int verticalSpacing;

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		this.verticalSpacing = verticalSpacing;
	}

	private int horizontalSpacing;
	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}
}
