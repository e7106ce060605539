/*
 * Draws a selectable colour swatch as a filled rectangle inset by twice the padding. While
 * selected, it also draws an outline rectangle inset by the padding, in a fixed default colour.
 * setColor feeds the fill paint and setSelected redraws the view.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alnevio.online.utils.DensityUtils;

class ColorSwatchView extends View {

    private int width;
    private int height;

    /**
     * Padding in dp; the constructor converts it to pixels and stores the result in padding.
     */
    private int defaultPadding = 5;
    private int defaultColor = Color.rgb(165, 210, 243);
    /**
     * Starting value only: the constructor replaces it with strokeDp converted to pixels.
     */
    private float strokeWidth = 5f;
    private int strokeDp = 2;

    private int padding;
    private int color = Color.BLACK;
    private boolean selected = false;

    private Paint fillPaint;
    private Paint strokePaint;

    public ColorSwatchView(Context context) {
        super(context);
        padding = DensityUtils.dipToPx(context, defaultPadding);
        strokeWidth = DensityUtils.dipToPx(context, strokeDp);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(defaultColor);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Only the paint changes here; the new colour shows the next time onDraw runs.
        fillPaint.setColor(color);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // With padding 10 px on a 100 by 100 view, the outline sits at 10 to 90 and the fill at 20
        // to 80 on both axes.
        if (isSelected() == true) {
            canvas.drawRect(padding, padding, width - padding, height
                    - padding, strokePaint);
        }
        canvas.drawRect(padding * 2, padding * 2, width - padding * 2, height
                - padding * 2, fillPaint);
    }
}
