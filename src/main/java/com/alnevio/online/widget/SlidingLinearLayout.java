/*
 * Base layout for pull-to-refresh: it scrolls its own content by a third of a vertical drag, and
 * subclasses decide through canScrollUp and canScrollDown when a pull may start.
 * onInterceptTouchEvent takes the gesture once a move passes the touch slop and records the
 * direction. onTouchEvent then feeds each move to applyScrollDelta, which switches state between
 * unknown and pull-to-refresh as the threshold is crossed and tells the top or bottom listener. On
 * release the layout either settles at the threshold and asks pullListener to refresh, or animates
 * back to 0 through a ScrollAnimator on the main-thread handler.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class SlidingLinearLayout extends LinearLayout {

    /* State definitions */
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;

    /* Direction definitions */
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_BOTTOM = 2;

    /* Mode definitions */
    private static final int MODE_PULL_FROM_START = 1;
    private static final int MODE_PULL_FROM_END = 2;
    /**
     * Modes are compared by equality, not combined as bit flags.
     */
    private static final int MODE_BOTH = 4;

    /* Properties */
    private int mode;
    private boolean enabled;
    private boolean lockScroll;
    private int touchSlop;
    private boolean dragging;
    private PanelStateListener topListener;
    private PanelStateListener bottomListener;
    private PullActionListener pullListener;

    View contentView;
    private ScrollAnimator scrollAnimator;
    /**
     * Main looper, so animation steps run on the UI thread where scrollTo belongs.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int threshold;
    private float lastY;
    private float downX;
    private float downY;
    private int direction;
    private int state;

    protected SlidingLinearLayout(Context context) {
        super(context);
    }

    public final View getContentView() {
        return contentView;
    }

    /**
     * Scrolls this layout itself, so every child moves; x stays 0.
     */
    protected final void scrollContentTo(int y) {
        scrollTo(0, y);
    }

    /**
     * A top pull stops at -threshold because a negative scrollY shows space above the content;
     * with threshold 120 the layout animates to -120, and a bottom pull to 120.
     */
    protected void settle(boolean settle) {
        state = STATE_REFRESHING;
        if (topListener != null) {
            topListener.onRefreshing();
        }
        if (bottomListener != null) {
            bottomListener.onRefreshing();
        }
        if (settle) {
            int destination = direction == DIRECTION_TOP ? -threshold : threshold;
            animateTo(destination);
        }
    }

    /**
     * Scrolls by a third of the drag distance and notifies the listener of the
     * current direction when the threshold is crossed.
     */
    private boolean applyScrollDelta() {
        int current = getScrollY();
        float correction;
        // Each direction may only scroll its own way: for a top pull, downY 100 and lastY 400 give
        // -300, scaled to -100, while moving the finger back above downY clamps to 0.
        if (direction != DIRECTION_BOTTOM) {
            correction = Math.min(downY - lastY, 0);
        } else {
            correction = Math.max(downY - lastY, 0);
        }
        int destination = Math.round(correction / (float) 3);
        scrollContentTo(destination);
        if (destination != 0) {
            PanelStateListener listener;
            // With threshold 80, a destination of -100 crosses it and the active listener hears
            // onReleaseToRefresh; returning to an absolute destination of 80 or less sends
            // onPullToRefresh.
            if (state == STATE_UNKNOWN && threshold < Math.abs(destination)) {
                state = STATE_PULL_TO_REFRESH;
                switch (direction) {
                    case DIRECTION_TOP:
                        listener = topListener;
                        break;
                    case DIRECTION_BOTTOM:
                        listener = bottomListener;
                        break;
                    default:
                        return true;
                }
                // The listener for the active direction is called without a null check, so it must
                // be registered before such a pull.
                listener.onReleaseToRefresh();
                return true;
            }
            if (state == STATE_PULL_TO_REFRESH && threshold >= Math.abs(destination)) {
                state = STATE_UNKNOWN;
                switch (direction) {
                    case DIRECTION_TOP:
                        listener = topListener;
                        break;
                    case DIRECTION_BOTTOM:
                        listener = bottomListener;
                        break;
                    default:
                        return true;
                }
                listener.onPullToRefresh();
                return true;
            }
        }
        // True when the scroll position changed; onTouchEvent ignores the result.
        return current != destination;
    }

    public final boolean isScrolling() {
        return state == STATE_REFRESHING || state == STATE_RELEASE_TO_REFRESH;
    }

    /**
     * Scroll the content view to the target y.
     *
     * @param targetY The target y.
     */
    protected final void animateTo(int targetY) {
        // Cancels the running animator first so two of them never post scroll steps at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        final int y = getScrollY();
        if (y != targetY) {
            scrollAnimator = new ScrollAnimator(this, handler, y, targetY);
            handler.post(scrollAnimator);
        }
    }

    /**
     * Whether a pull from the start may begin.
     *
     * @return ScrollUp.
     */
    protected abstract boolean canScrollUp();

    /**
     * Whether a pull from the end may begin.
     *
     * @return ScrollDown.
     */
    protected abstract boolean canScrollDown();

    /**
     * Starts dragging once a vertical move beyond the touch slop is made in an allowed direction.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // While refreshing with lockScroll set, every touch is consumed here so children receive
        // none.
        if (isScrolling() && lockScroll) {
            return true;
        }

        final int action = event.getAction();

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }

        // Once dragging, every later event of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }

        final float y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (shouldIntercept()) {
                    lastY = downY = event.getY();
                    downX = event.getX();
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!shouldIntercept()) {
                    break;
                }

                y = event.getY();
                final float diff = y - lastY;
                final float absDiff = Math.abs(diff);
                final float ydiff = Math.abs(event.getX() - downX);
                // The move since lastY must exceed the touch slop and the horizontal distance from
                // downX, so sideways swipes stay with the children.
                if (absDiff > touchSlop && absDiff > ydiff) {
                    // Because the move already exceeds the slop, the 0.0001 bound works only as a
                    // sign test: a finger moving down pulls from the start, and a finger moving up
                    // pulls from the end.
                    if ((mode == MODE_PULL_FROM_START || mode == MODE_BOTH) && diff >= 0.0001f && canScrollUp()) {
                        lastY = y;
                        dragging = true;
                        // direction is assigned in every mode that allows this pull.
                        direction = DIRECTION_TOP;
                    } else if ((mode == MODE_PULL_FROM_END || mode == MODE_BOTH) && diff <= 0.0001f && canScrollDown()) {
                        lastY = y;
                        dragging = true;
                        direction = DIRECTION_BOTTOM;
                    }
                }
                break;
        }

        return dragging;
    }

    /**
     * @return Whether the current mode allows a pull to begin.
     */
    private boolean shouldIntercept() {
        // Any mode other than the three constants blocks every pull.
        switch (mode) {
            default:
                return false;

            case MODE_PULL_FROM_START:
                return canScrollUp();

            case MODE_PULL_FROM_END:
                return canScrollDown();

            case MODE_BOTH:
                return canScrollDown() || canScrollUp();
        }
    }

    /**
     * Scrolls while dragging and refreshes or scrolls back on release.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        if (isScrolling() && lockScroll) {
            return true;
        }

        // Touches that start at a screen edge are not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Refresh only starts if the threshold was passed and a pull listener exists;
                    // settle runs first so state is REFRESHING before onRefresh is called.
                    // Otherwise the content springs back to 0.
                    if (state == STATE_PULL_TO_REFRESH && pullListener != null) {
                        settle(true);
                        pullListener.onRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the following events of the gesture coming here.
                if (shouldIntercept()) {
                    lastY = downY = event.getY();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // lastY is updated before applyScrollDelta, which measures from downY.
                    lastY = event.getY();
                    applyScrollDelta();
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // Forwards to the content view instead of this layout; contentView must be set before the
        // call.
        getContentView().setLongClickable(longClickable);
    }
}
