package org.cyritra.bloc.service.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the floating button: a move beyond the touch slop reports the button's new window
 * position (from the left and top), and a touch that did not move is a tap for the owner.
 */
public class DragTouchListener implements View.OnTouchListener {

    public interface OnDragListener {
        void onDrag(View view, int x, int y);
    }

    private int x;
    private int y;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;
    private View.OnClickListener owner;
    private OnDragListener callback;

    /** x, y: where the button starts. */
    public DragTouchListener(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public DragTouchListener setOwner(View.OnClickListener owner) {
        this.owner = owner;
        return this;
    }

    public DragTouchListener setCallback(OnDragListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                if (view.isAttachedToWindow()) {
                    // The button may sit from the right (its first gravity): take where it is.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    if (location[0] != 0 || location[1] != 0) {
                        x = location[0];
                        y = location[1];
                    }
                }
                startX = x;
                startY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    x = startX + (int) dx;
                    y = startY + (int) dy;
                    if (callback != null) {
                        callback.onDrag(view, x, y);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && owner != null) {
                    owner.onClick(view);
                }
                return true;
            default:
                return false;
        }
    }
}
