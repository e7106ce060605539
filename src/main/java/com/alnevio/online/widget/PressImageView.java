/*
 * Shows one of two bitmaps stretched to fill the view: the pressed bitmap from touch down until
 * the touch ends or is cancelled, and the normal bitmap otherwise. onTouchEvent flips the pressed
 * flag and invalidates, and onDraw picks the bitmap from that flag. Both bitmaps must be set
 * before the view is drawn in each state.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class PressImageView extends ImageView
{

	private ListView listView;
	private View anchorView;
	private boolean enabled;
	private Paint paint;
	private Rect drawRect;
	private ArrayList views;
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private Rect clipRect;
	private boolean pressed;
	private ArrayList extraViews;
	private static boolean sVisible;
	private static boolean sClipEnabled;
	private static int sClipWidth;
	private static int sClipHeight;
	private static boolean sAnimating = true;
	private final int animationDuration;


	public void setNormalBitmap(Bitmap normalBitmap)
	{
		this.normalBitmap = normalBitmap;
	}

	public PressImageView(Context context)
	{
		super(context);
		animationDuration = 300;
		enabled = true;
		views = new ArrayList();
		extraViews = new ArrayList();
		pressed = false;
		paint = new Paint();
		clipRect = new Rect();
		drawRect = new Rect();
		setId(321);
	}

	public void setAnchorView(View anchorView)
	{
		this.anchorView = anchorView;
	}

	public void setListView(ListView listView)
	{
		this.listView = listView;
	}

	public void addViews(View... views)
	{
		for (int i = 0; i < views.length; i++)
		{
			this.views.add(views[i]);
		}
	}

	public void setPressedBitmap(Bitmap pressedBitmap)
	{
		this.pressedBitmap = pressedBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		// The clip width and height follow this view's own size.
		clipRect.set(clipOffsetX, 0, getWidth(), getHeight());
		// clipOffsetX is 0 and nothing in this class changes it, so the clip covers the whole
		// view.
		canvas.clipRect(clipRect);
		Bitmap bitmap;
		if (pressed)
		{
			bitmap = pressedBitmap;
		}
		else
		{
			bitmap = normalBitmap;

		}
		drawRect.set(0, 0, getWidth(), getHeight());
		// A null source rect draws the whole bitmap, scaled into drawRect.
		canvas.drawBitmap(bitmap, null, drawRect, paint);
	}

	private int clipOffsetX=0;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// getAction is not masked, so multi-touch pointer actions reach the default branch; moves
		// also land there and leave the pressed state unchanged.
		int action=event.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				invalidate();
				break;
			default:
				break;
		}
		// Returning the superclass result keeps normal click and long-press handling.
		return super.onTouchEvent(event);
	}

}
