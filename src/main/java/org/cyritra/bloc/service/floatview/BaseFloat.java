/*
 * Base for an in-app overlay view added through the activity's window manager. attach must run
 * before show, hide or destroy, because it builds the view and the layout params. show adds the
 * view if it is detached and schedules an automatic hide after the configured seconds. Dragging
 * moves the view; a click hides it and opens the configured entrance URL. Subclasses only supply
 * the view through createView.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.entry.BuoyStatusConfig;

public abstract class BaseFloat implements View.OnClickListener {

    protected Activity activity;
    protected View view;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * hideRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Config from the latest show call; onClick reads its URL.
     */
    private BuoyStatusConfig buoyConfig;

    public BaseFloat(Activity activity) {
        this.activity = activity;
    }

    abstract View createView();

    public void attach(int gravity, int x, int y) {
        windowManager = activity.getWindowManager();
        view = createView();
        layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSPARENT);
        // Replaces the flags given to the constructor: the view takes no focus, and touches
        // outside it reach the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = gravity;
        layoutParams.x = x;
        layoutParams.y = y;

        view.setOnTouchListener(new DragTouchListener(x, y)
                .setOwner(BaseFloat.this)
                .setCallback(new DragTouchListener.OnDragListener() {
                    @Override
                    public void onDrag(View view, int x, int y) {
                        // Only a view that is currently in the window is laid out again. After
                        // gravity switches to left-top, x and y are offsets from that corner.
                        if (BaseFloat.this.view.getParent() != null) {
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            layoutParams.x = x;
                            layoutParams.y = y;
                            try {
                                windowManager.updateViewLayout(view, layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
        );
    }

    public void show(BuoyStatusConfig buoyConfig) {
        this.buoyConfig = buoyConfig;
        // A view already in the window is not added again, and its hide timer is not restarted.
        if (view.getParent() == null) {
            try {
                windowManager.addView(view, layoutParams);
                //按配置的秒数后自动隐藏
                int second = buoyConfig.getSecond();
                handler.removeCallbacks(hideRunnable);
                // For example, a config of 5 seconds posts the hide 5000 ms later; any earlier
                // pending hide is removed first.
                handler.postDelayed(hideRunnable, second * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hide() {
        try {
            handler.removeCallbacks(hideRunnable);
            // Removing a view that is not in the window throws; the catch absorbs this, so
            // repeated hides only print a stack trace.
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            handler.removeCallbacks(hideRunnable);
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Hiding first also cancels the pending auto-hide before the entrance opens.
        hide();
        BlocManager.showEntrance(activity, null, buoyConfig.getUrl(), null, true, true);
    }
}
