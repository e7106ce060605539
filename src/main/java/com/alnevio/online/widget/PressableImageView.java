/*
 * An image button that draws one of two bitmaps itself, stretched to its own size: the pressed
 * bitmap while a touch is down, and the normal one otherwise. onTouchEvent flips the pressed flag
 * and invalidates, and onDraw picks the bitmap from that flag. Both bitmaps must therefore be set
 * before the view is first drawn.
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

public class PressableImageView extends ImageView {
	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;
	private boolean enabledFlag = true;
	private boolean pressed = false;
	private ArrayList secondaryViews = new ArrayList();
	private ArrayList attachedViews = new ArrayList();
	private static boolean defaultFlag = true;
	private ListView listView;
	private Paint paint = new Paint();
	private Rect clipRect = new Rect();
	private Rect destRect = new Rect();
	private static int clipBottom;
	private static int clipRight;
	private int clipLeft = 0;
	private static boolean flagOne;
	private View attachedView;
	private final int fixedWidth = 300;
	private static boolean flagTwo;

	public PressableImageView(Context context) {
		super(context);
		// Every instance gets the fixed id 321.
		setId(321);
	}

	public void setNormalBitmap(Bitmap bitmap) {
		this.normalBitmap = bitmap;
	}

	public void setAttachedView(View view) {
		attachedView = view;
	}

	public void setListView(ListView list) {
		listView = list;
	}

	public void addViews(View... views) {
		for (int i = 0; i < views.length; i++) {
			attachedViews.add(views[i]);
		}
	}

	public void setPressedBitmap(Bitmap bitmap) {
		this.pressedBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip and the bitmap follow this view's own size.
		destRect.set(0, 0, getWidth(), getHeight());
		// clipLeft stays 0, so the clip covers the whole view.
		clipRect.set(clipLeft, 0, getWidth(), getHeight());
		canvas.clipRect(clipRect);
		Bitmap drawBitmap = pressed ? pressedBitmap : normalBitmap;
		// A null source rectangle draws the whole bitmap stretched into destRect; super.onDraw is
		// not called, so the ImageView's own drawable is never painted.
		canvas.drawBitmap(drawBitmap, null, destRect, paint);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true; invalidate();
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel both clear the flag, then reach the same super call, so clicks and
			// long presses still work as for any view.
			pressed = false; invalidate();
		}
		return super.onTouchEvent(event);
	}
	
}
