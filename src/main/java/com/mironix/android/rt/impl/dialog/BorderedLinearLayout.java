/*
 * A LinearLayout that outlines itself with a rounded rectangle in onDraw, using one stroke Paint
 * built in init. Constructors assign stroke width and color before init reads them, then call
 * setWillNotDraw(false) so onDraw runs for this ViewGroup. The corner radius starts at 0 and is
 * read on each draw.
 */
package com.mironix.android.rt.impl.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BorderedLinearLayout extends LinearLayout {

    /**
     * Added before the int cast so the dp-to-pixel conversion rounds to nearest instead of
     * truncating.
     */
    private final float halfPixel = 0.5f;
    private final float defaultStroke = 1.5f;
    private Paint strokePaint;
    private float cornerRadius;
    private float strokeW = defaultStroke;
    private int borderColor = 0xffcccccc;

    private Rect r;
    private RectF rectF;

    public BorderedLinearLayout(Context context) {
        super(context);
        init(context);
        setWillNotDraw(false);
    }

    public BorderedLinearLayout(Context context, float strokeW) {
        super(context);
        // Must be assigned before init, because init copies strokeW and borderColor into the Paint
        // once.
        this.strokeW = strokeW;
        init(context);
        setWillNotDraw(false);
    }

    public BorderedLinearLayout(Context context, float strokeW, int borderColor) {
        super(context);
        this.strokeW = strokeW;
        this.borderColor = borderColor;
        init(context);
        setWillNotDraw(false);
    }

    public BorderedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setWillNotDraw(false);
    }

    private void init(Context context) {
        strokePaint = new Paint();
        strokePaint.setColor(borderColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 1.5 dp at density 2.0 gives 3.0 + 0.5 = 3.5, cast to 3 pixels; at density 1.5,
        // 2.25 + 0.5 = 2.75 becomes 2.
        int strokePixelW = (int) (strokeW * density + halfPixel);
        strokePaint.setStrokeWidth(strokePixelW);

        r = new Rect();
        rectF = new RectF(r);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip rect is shrunk by one pixel per side, with left and top set to 1 outright
        // rather than offset.
        canvas.getClipBounds(r);
        r.left = 1;
        r.top = 1;
        r.right -= 1;
        r.bottom -= 1;

        // Copied into the reused RectF, since drawRoundRect takes float bounds; no objects are
        // allocated per draw.
        rectF.left = r.left;
        rectF.top = r.top;
        rectF.right = r.right;
        rectF.bottom = r.bottom;

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
                strokePaint);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

}
