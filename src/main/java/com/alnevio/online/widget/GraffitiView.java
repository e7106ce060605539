/*
 * Implements a finger-drawing canvas that draws freehand lines, rectangles or ovals over an
 * optional background picture. onTouchEvent builds the stroke in progress in currentPath. On
 * release it draws that path into cacheBitmap through cacheCanvas and pushes it onto pathHistory.
 * undo redraws the stack onto a fresh bitmap, and clear wipes the bitmap, the background and the
 * stack. onMeasure must set a size before any stroke, undo or clear, because those all use
 * viewWidth/viewHeight and cacheCanvas, which clear creates. Stroke size and colour come from a
 * PaintSettingsBar shown in a popup, and the background picture comes from PhotoPicker through
 * onImagePicked.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.LogUtil;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Stack;

public class GraffitiView extends View implements SizeChangeListener, ColorChangeListener, ChatListener {
    private Bitmap backgroundBitmap;
    /**
     * Holds every finished stroke; onDraw paints it over the background in one call instead of
     * replaying the paths.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private PaintSettingsBar colorPicker;
    private Context context;
    private Fragment fragment;
    private Paint paint;
    private PopupWindow paintMenu;
    private PhotoPicker photoHelper;
    /**
     * During a drag, the last accepted touch point (freehand) or the press point (shapes).
     */
    private float startX;
    private float startY;
    private float viewWidth;
    private float viewHeight;
    /**
     * Stays true until a move passes the 3px threshold; on release it turns the gesture into a
     * dot.
     */
    private boolean pathJustStarted = true;
    private Path currentPath;
    private int paintColor;
    private DrawMode paintMode = DrawMode.LINE;
    private float strokeWidth;
    /**
     * Finished strokes, oldest first; undo pops the newest and replays the rest.
     */
    private Stack pathHistory = new Stack();
    private Paint bitmapPaint;

    public GraffitiView(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        // Flag 4 is Paint.DITHER_FLAG.
        this.bitmapPaint = new Paint(4);
        this.currentPath = new Path();
        setBackgroundColor(StoragePaths.backgroundColor);
        initColorPicker();
        initPhotoHelper();
    }

    private void initColorPicker() {
        this.colorPicker = new PaintSettingsBar(this.context);
        this.colorPicker.setSizeChangeListener((SizeChangeListener) this);
        this.colorPicker.setColorChangeListener((ColorChangeListener) this);
        // The picker's initial selection is copied in so the paint matches it before any change
        // callback arrives.
        this.strokeWidth = this.colorPicker.getSelectedSize();
        this.paintColor = this.colorPicker.getSelectedColor();
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.paintColor);
        // Width -1 is MATCH_PARENT; the popup is as tall as one picker item.
        this.paintMenu = new PopupWindow(this.colorPicker, -1, this.colorPicker.itemSize);
    }

    private void initPhotoHelper() {
        this.photoHelper = new PhotoPicker(this.fragment);
        this.photoHelper.setCropEnabled(false);
        this.photoHelper.setCameraEnabled(false);
        this.photoHelper.setListener(this);
    }

    /**
     * Renders the view through its drawing cache and writes a PNG under the image directory, named
     * with the current time. It returns the file path, or null if there is no cache or the write
     * fails. The finally block always turns the cache off and recycles the bitmap, whether the
     * write succeeds or not.
     */
    public String saveBitmap() {
        setDrawingCacheEnabled(true);
        Bitmap drawingCache = getDrawingCache();
        if (drawingCache == null) {
            return null;
        }
        String str = StoragePaths.imageDir + FileUtils.toSafeFileName("graffiti_" + System.currentTimeMillis() + ".png_");
        FileOutputStream fileOutputStream = null;
        try {
            FileUtils.createFile(str);
            fileOutputStream = new FileOutputStream(str);
            drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            return str;
        } catch (Exception e) {
            LogUtil.logDebug(e.toString());
            return null;
        } finally {
            setDrawingCacheEnabled(false);
            drawingCache.recycle();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void release() {
        if (this.photoHelper != null) {
            this.photoHelper.release();
        }
    }

    @Override
    public void onSizeChanged(float width) {
        this.strokeWidth = width;
        this.paint.setStrokeWidth(width);
    }

    @Override
    public void onColorChanged(int colorValue) {
        this.paintColor = colorValue;
        this.paint.setColor(colorValue);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.photoHelper != null) {
            this.photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void togglePopup(View anchor) {
        // Shows the menu when it is hidden and dismisses it otherwise.
        if (this.paintMenu != null && !this.paintMenu.isShowing()) {
            this.paintMenu.showAsDropDown(anchor);
        } else {
            this.paintMenu.dismiss();
        }
    }

    /**
     * Starts again from a blank bitmap of the view size, removes the newest stroke, and redraws
     * the remaining strokes oldest first so their overlaps come out as before.
     */
    public void undo() {
        if (this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
        }
        // Bitmap.createBitmap rejects a zero width or height, so this runs only correctly after
        // onMeasure has set a size.
        this.cacheBitmap = Bitmap.createBitmap((int) this.viewWidth, (int) this.viewHeight, Bitmap.Config.ARGB_8888);
        this.cacheCanvas.setBitmap(this.cacheBitmap);
        if (this.pathHistory != null && !this.pathHistory.isEmpty()) {
            this.pathHistory.pop();
            Iterator it = this.pathHistory.iterator();
            while (it.hasNext()) {
                DrawnPath token = (DrawnPath) it.next();
                this.cacheCanvas.drawPath(token.path, token.paint);
            }
            invalidate();
        }
    }

    public void clear() {
        if (this.cacheBitmap != null && !this.cacheBitmap.isRecycled()) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
        }
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        this.cacheBitmap = Bitmap.createBitmap((int) this.viewWidth, (int) this.viewHeight, Bitmap.Config.ARGB_8888);
        // A new canvas is created for the new bitmap; undo instead reuses this one.
        this.cacheCanvas = new Canvas(this.cacheBitmap);
        this.pathHistory.clear();
        invalidate();
    }

    @Override
    public void onImagePicked(String filePath) {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        // If decoding fails, the view is redrawn with no background.
        this.backgroundBitmap = BitmapFactory.decodeFile(filePath);
        if (this.backgroundBitmap == null) {
            invalidate();
            return;
        }
        int width = this.backgroundBitmap.getWidth();
        int height = this.backgroundBitmap.getHeight();
        int maxWidth = getWidth() - DensityUtils.dpToPx(this.context, 50);
        int maxHeight = getHeight() - DensityUtils.dpToPx(this.context, 30);
        // Scale the image down, keeping its aspect ratio, so it fits inside the view with a margin
        if (width > maxWidth && height < maxHeight) {
            height = (int) (height / ((float) width / maxWidth));
            width = maxWidth;
        } else if (width < maxWidth && height > maxHeight) {
            width = (int) (width / ((float) height / maxHeight));
            height = maxHeight;
        } else if (width > maxWidth && height > maxHeight) {
            float originalWidth = width;
            float originalHeight = height;
            height = (int) (originalHeight / (originalWidth / maxWidth));
            if (height <= maxHeight) {
                width = maxWidth;
            } else {
                width = (int) (originalWidth / (originalHeight / maxHeight));
                height = maxHeight;
            }
        }
        this.backgroundBitmap = BitmapUtils.scaleBitmap(this.backgroundBitmap, width, height);
        invalidate();
    }

    public void onCaptureCancelled() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the bitmaps and empties the history when the view leaves the window.
        clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.backgroundBitmap != null) {
            // The background is centred using the size from the last measure.
            int width = (int) ((this.viewWidth - this.backgroundBitmap.getWidth()) / 2.0f);
            canvas.drawBitmap(this.backgroundBitmap, width, (int) ((this.viewHeight - this.backgroundBitmap.getHeight()) / 2.0f), this.bitmapPaint);
        }
        canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.bitmapPaint);
        // The path is null between release and the next press, so only the committed bitmap shows.
        if (this.currentPath != null) {
            canvas.drawPath(this.currentPath, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        float measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A change in either dimension discards the drawing, because the cache bitmap must match
        // the view size.
        if (measuredHeight != this.viewHeight || measuredWidth != this.viewWidth) {
            this.viewHeight = measuredHeight;
            this.viewWidth = measuredWidth;
            clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN: a new path is started at the touch point.
            case 0:
                this.currentPath = new Path();
                this.currentPath.moveTo(x, y);
                this.startX = x;
                this.startY = y;
                this.pathJustStarted = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float abs = Math.abs(x - this.startX);
                float abs2 = Math.abs(this.startY - y);
                // Moves of under 3px on both axes are ignored, so jitter neither extends the path
                // nor cancels the dot.
                if (abs >= 3.0f || abs2 >= 3.0f) {
                    this.pathJustStarted = false;
                    switch (this.paintMode) {
                        case LINE:
                            // Curves to the midpoint between the last point and this one, using
                            // the last point as control, which smooths the line; the anchor then
                            // moves to this point.
                            this.currentPath.quadTo(this.startX, this.startY, (x + this.startX) / 2.0f, (y + this.startY) / 2.0f);
                            this.startX = x;
                            this.startY = y;
                            break;
                        case RECT:
                            // Shape modes rebuild the path on every move from the fixed press
                            // point, so only the latest rectangle or oval remains.
                            this.currentPath.reset();
                            float f = this.startX;
                            // The corners are ordered so left ≤ right and top ≤ bottom, whichever
                            // way the finger is dragged.
                            if (this.startX > x) {
                                f = x;
                                x = this.startX;
                            }
                            float f2 = this.startY;
                            if (this.startY > y) {
                                f2 = y;
                                y = this.startY;
                            }
                            this.currentPath.addRect(f, f2, x, y, Path.Direction.CW);
                            break;
                        case CYCLE:
                            RectF rectF = new RectF(this.startX, this.startY, x, y);
                            this.currentPath.reset();
                            this.currentPath.addOval(rectF, Path.Direction.CW);
                            break;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap without movement leaves a dot
                if (this.pathJustStarted) {
                    // The dot's radius is half the stroke width.
                    this.currentPath.addCircle(this.startX, this.startY, this.strokeWidth / 2.0f, Path.Direction.CW);
                } else if (this.paintMode == DrawMode.LINE) {
                    // Closes a freehand line at the last accepted point.
                    this.currentPath.lineTo(this.startX, this.startY);
                }
                // The finished path is drawn into the cache and recorded for undo.
                this.cacheCanvas.drawPath(this.currentPath, this.paint);
                this.pathHistory.push(new DrawnPath(this, this.currentPath, this.paint));
                this.currentPath = null;
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the move and up events coming to this
        // view.
        return true;
    }
}
