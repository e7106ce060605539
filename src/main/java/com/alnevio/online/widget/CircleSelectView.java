/*
 * Draws a centered filled circle and, while selected, an outlined ring around it. The fill size
 * comes from setRadius and the ring size from the measured width. setSelected stores its own flag
 * and redraws, so onDraw reads the new state.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alnevio.online.utils.DensityUtils;

class CircleSelectView extends View
{
	private int height;
	private int width;
	private int circleMarginDp = 5;
	private int spacingPx;
	private int strokeColor = Color.rgb(0xA5, 0xD2, 0xF3);
	private int strokeWidthDp = 2;
	private float strokeWidthPx;
	private int fillColor = Color.BLACK;
	private boolean selected = false;
	private float radius;

	private Paint fillPaint;
	private Paint strokePaint;

	public CircleSelectView(Context context)
	{
		super(context);

		spacingPx = DensityUtils.dp2px(context, circleMarginDp);
		strokeWidthPx = DensityUtils.dp2px(context, strokeWidthDp);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidthPx);
		strokePaint.setColor(strokeColor);
	}

	public float getRadius()
	{
		return radius;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
		fillPaint.setStrokeWidth(radius);
	}

	@Override
	public boolean isSelected()
	{
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		height = getMeasuredHeight();
		width = getMeasuredWidth();

		int cx = width / 2;
		int cy = height / 2;
		// The ring radius leaves two margins on each side: a 100px wide view with 10px spacing
		// gives (100 - 40) / 2 = 30px.
		int strokeRadius = (width - 4 * spacingPx) / 2;
		// radius starts at 0, so no fill shows until setRadius is called; any fraction is
		// truncated.
		int fillRadius = (int) radius;

		if (isSelected())
		{
			canvas.drawCircle(cx, cy, strokeRadius, strokePaint);
		}

		canvas.drawCircle(cx, cy, fillRadius, fillPaint);
	}

	@Override
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		invalidate();
	}

}
