/*
 * Shows a drawable through a two-part matrix: baseMatrix fits it into the view, suppMatrix adds
 * the user's zoom and pan, and getDisplayMatrix combines them for setImageMatrix. Touches go to a
 * GestureDetector first; two-finger moves then pinch-zoom, and releasing snaps the image back to
 * fitted size or re-checks its bounds. A drawable set before the first layout is held as a pending
 * runnable and applied in onLayout, and each layout with a drawable refits it and resets zoom to
 * 1. The back key also resets zoom when zoomed in.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements View.OnTouchListener {

	public ZoomImageView(Context context) {
		super(context);
		initialize();
	}

	private int intrinsicWidth;
	private int intrinsicHeight;

	protected Matrix baseMatrix = new Matrix();
	/**
	 * suppMatrix carries only the user's zoom and pan; its x scale is what getScale reports, so 1
	 * means the fitted size.
	 */
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Stays 0 until applyDrawable computes it from the drawable and the laid-out size.
	 */
	float maxScale;
	private final float matrixValues[] = new float[9];

    protected Drawable drawable;
    View.OnClickListener clickListener;

	int viewWidth = -1;
	int viewHeight = -1;

	float lastPinchDistance;
	float pivotX = 0, pivotY = 0;
	float baseScale;

    private void initialize()
    {
        setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
        setOnTouchListener(this);
    }

    GestureDetector gestureDetector;

    private void fitDrawable(Drawable dr, Matrix m) {
        float vwidth = getWidth();
        float vheight = getHeight();
        float intrinsicWidth = dr.getIntrinsicWidth();
        float intrinsicHeight = dr.getIntrinsicHeight();
        m.reset();
        // Each factor is capped at 3 and the smaller one wins, so the image fits and is never
        // enlarged more than threefold. Example: 200x100 in a 1000x1000 view gives min(3,3) = 3, a
        // 600x300 image shifted by (200, 350) to center it.
        float factor_w = Math.min(vwidth / intrinsicWidth, 3);
        float factor_h = Math.min(vheight/intrinsicHeight,3);
        float factor = Math.min(factor_w,factor_h);
        m.postScale(factor,factor);
        m.postTranslate((vwidth-(intrinsicWidth*factor))/2, (vheight-(intrinsicHeight*factor))/2);
    }

    public float getScale() {
        return getValue(suppMatrix);
    }

    protected float getValue(Matrix matrix) {
        return getValueAt(matrix, Matrix.MSCALE_X);
    }

    protected float getValueAt(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected Matrix getDisplayMatrix()
    {
        // Base is applied first, then supp, so user zoom and pan work in view coordinates. The
        // same Matrix object is reused and overwritten on each call.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public RectF getDisplayRect()
    {
        Drawable d = drawable;
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(r);
            return r;
        }
        return null;
    }

    protected Handler handler = new Handler();

    public void checkZoomBounds() {
        Drawable d = drawable;
        if (d == null)
            return;

        Configuration configuration = getContext().getResources().getConfiguration();

        // Only outside landscape orientation is anything done; in landscape a release at scale 1
        // or above leaves the image where it is.
        if(configuration.orientation != Configuration.ORIENTATION_LANDSCAPE){

            RectF rect = getDisplayRect();

            if (rect.left < 0 ||
                    rect.right > 0 ||
                    rect.top < 0 ||
                    rect.bottom > 0) {
                centerWithAnimation(true, true);
            }
            getDisplayRect();
        }
    }

    public void zoomTo(float scale)
    {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        zoomToPoint(scale, cx, cy);
    }

    protected void pan(float dx, float dy)
    {
        translateIfZoomed(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

	public void zoomToPoint(float newScale, float x, float y) 
	{
		// The upper clamp runs first, so the 0.5 floor wins if maxScale is still 0 before any
		// drawable is applied. Example: maxScale 16, request 20 at current scale 2 gives newScale
		// 16 and deltaScale 8 around (x, y).
		if (newScale > maxScale)
			newScale = maxScale;
		if (newScale < 0.5)
			newScale = 0.5f;

		final float deltaScale = newScale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, x, y);
        setImageMatrix(getDisplayMatrix());
        centerImage(true,true);
	}

    public void setDrawable(Drawable drawable, boolean resetSupp) {
        applyDrawable(drawable, resetSupp);
        centerImage(true,true);
    }

    protected void centerImage(boolean horizontal, boolean vertical){
        Drawable d = drawable;
        if (d == null) {
            return;
        }

        Matrix m = getDisplayMatrix();

        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaY=0, deltaX=0;

        final float viewHeight =  getHeight();

        // Per axis, an image smaller than the view is centered; otherwise a gap at the top or left
        // edge is closed first, then a gap at the bottom or right. Example: view 800 high, image
        // 600 high at top 50 gives deltaY = 100 - 50 = 50.
        if (vertical) {
            // Slide vertically as needed
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final float viewWidth = getWidth();

            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

	protected boolean translateIfZoomed(float deltaX, float deltaY) {
		// At fitted size or smaller the image cannot be dragged; it is recentred and false is
		// returned.
		if (getScale() <= 1.0f)
        {
            centerImage(true, true);
            return false;
        }

		suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
		return true;
	}

    /**
     * The limit is 4x the larger of the drawable/view ratios, using the size recorded in onLayout,
     * and never below 1. Example: 2000x1000 in a 500x500 view gives max(4,2)*4 = 16. With no
     * drawable the limit is 1.
     */
    protected float computeMaxScale() {
        Drawable drawable = this.drawable;
        if (drawable == null)
            return 1;
        return Math.max(1f, Math.max((float)drawable.getIntrinsicWidth() / viewWidth,
                (float)drawable.getIntrinsicHeight() / viewHeight) * 4);
    }

    public void zoomAndCenterOn(float zoom, float x, float y)
    {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The point is first panned to the view center, which only moves the image when zoomed in,
        // and zoom then happens around that center.
        float deltaX = cx - x, deltaY = cy - y;
        pan(deltaX, deltaY);
        zoomToPoint(zoom, cx, cy);
    }

    private Runnable pendingRunnable = null;

    public void applyDrawable(final Drawable drawable,boolean init)
    {
        // Not laid out yet: apply the drawable after the next layout
        if (getWidth() <= 0) {
            // A later call before layout replaces this one, so only the last drawable set before
            // layout is applied.
            pendingRunnable = new PendingDrawable(this, drawable, init);
            return;
        }


        if (drawable != null) {
            fitDrawable(drawable,baseMatrix);

        }
        else {
            baseMatrix.reset();
        }
        setImageDrawable(drawable);
        // init clears the user's zoom and pan; without it the old suppMatrix is kept over the new
        // drawable.
        if (init)
            suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
        maxScale = computeMaxScale();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back is consumed on key down and tracked so onKeyUp can decide; when not zoomed in,
			// key up falls through to the superclass.
			event.startTracking();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()
				&& getScale() > 1.0f) {
			zoomTo(1f);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewWidth = r - l;
		viewHeight = b - t;
        // The field is cleared before running so that, if the runnable defers again, its new
        // pending entry is kept.
        if (pendingRunnable != null) {
            Runnable d = pendingRunnable;
            pendingRunnable = null;
            d.run();
        }
        // Each layout pass refits the base matrix and zooms back to 1, so user zoom is lost when
        // the view is laid out again.
        if (drawable != null){
            fitDrawable(drawable,baseMatrix);
            setImageMatrix(getDisplayMatrix());
            zoomTo(1f);
        }
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Pinch state resets on the first finger; baseScale is the scale at that moment, not
			// when the second finger lands.
			lastPinchDistance = 0;
			baseScale = getScale();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (event.getPointerCount() == 2) {
				float delta_x = event.getX(0) - event.getX(1);
				float delta_y = event.getY(0) - event.getY(1);

				float distance = (float) Math.sqrt(delta_x * delta_x + delta_y * delta_y);
				// The first two-finger move only records the distance; later ones scale against
				// that same starting distance. Example: start 200px, now 300px, baseScale 1 gives
				// 1.5. The focus, delta_x plus pointer 1's x, equals pointer 0's position.
				if (lastPinchDistance != 0) {
					float scale = distance / lastPinchDistance;
					scale = baseScale * scale;
					zoomToPoint(scale, delta_x + event.getX(1), delta_y + event.getY(1));
				}
				else
					lastPinchDistance = distance;

				return true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{

            // On release, a zoom below 1 snaps back to 1; otherwise the bounds check may start an
            // animated recentring.
            if (getScale()<1){
                zoomTo(1f);
            }
            else {
                checkZoomBounds();
            }
		}
		return true;
	}

    private void centerWithAnimation(boolean h, boolean v) {
        Drawable d = drawable;
        if (d == null) {
            return;
        }

        Matrix m = getDisplayMatrix();

        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaY=0, deltaX=0;

        if (v) {
            final float viewHeight = getHeight();
            // Slide vertically as needed
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (h) {
            final float viewWidth = getWidth();

            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        final float dX = deltaX;
        final float dY = deltaY;

        // Same offsets as centerImage, but handed to a CenterAnimator on a new thread instead of
        // being applied here.
        new Thread(new CenterAnimator(this, dX, dY)).start();
    }

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

        if (drawable!=null)
            drawable.setDither(true);

		intrinsicWidth = (drawable != null) ? drawable.getIntrinsicWidth() : 0;
		intrinsicHeight = (drawable != null) ? drawable.getIntrinsicHeight() : 0;
        // The override keeps the drawable field and cached sizes in step with whatever drawable
        // ImageView shows, whichever path set it.
        this.drawable = drawable;
	}

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }
}
