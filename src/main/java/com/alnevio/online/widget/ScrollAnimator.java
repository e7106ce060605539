/*
 * Moves the owner's scroll position from a start to a target over 190 ms with
 * accelerate-decelerate easing, reposting itself on the handler every 16 ms. The first run only
 * records the start time. Later runs compute the position and stop once it reaches the target or
 * cancel is called.
 */
package com.alnevio.online.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The animator for scrolling.
 */
final class ScrollAnimator implements Runnable {

    final SlidingLinearLayout owner;

    private final Handler handler;
    private final Interpolator interpolator;
    private final int startPosition;
    private final int targetPosition;

    private long startTime;
    private int lastPosition;
    private boolean running;

    public ScrollAnimator(SlidingLinearLayout self, Handler handler,
                          int startPosition, int targetPosition) {
        owner = self;
        running = true;
        startTime = -1;
        lastPosition = -1;

        this.handler = handler;
        this.startPosition = startPosition;
        this.targetPosition = targetPosition;

        interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * Clearing running stops a run already in progress from reposting, and removeCallbacks drops
     * the pending one.
     */
    public void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = startTime;
        long nownow = System.currentTimeMillis();

        if (now == -1) {
            startTime = nownow;
        } else {
            // Elapsed time is scaled to 0..1000: after 95 ms this is 500, easing gives 0.5, so
            // going from 0 to -100 the position is -50.
            long normalizedTime = (1000 * (nownow - startTime)) / 190;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            int deltaY = Math.round((startPosition - targetPosition) * interpolator
                    .getInterpolation(normalizedTime / 1000f));
            lastPosition = startPosition - deltaY;
            owner.scrollContentTo(lastPosition);
        }

        // After 190 ms the fraction is 1, so lastPosition equals the target and no further step is
        // posted.
        if (running && targetPosition != lastPosition) {
            handler.postDelayed(this, 16);
        }
    }
}
