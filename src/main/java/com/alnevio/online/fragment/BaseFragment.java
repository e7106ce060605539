/*
 * Base for the app's fragments. In onCreate it caches the host BaseActivity, an ImageLoader and a
 * context, and it forwards results, toasts and posted work to that host. Screens open by starting
 * SocialActivity with the fragment class name, an optional bundle and a theme as extras. The
 * instance overloads pass the cached activity as the context. Worker threads registered with
 * threadInQueue are interrupted and dropped when the fragment is destroyed.
 */
package com.alnevio.online.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alnevio.activity.BaseActivity;
import com.alnevio.activity.SocialActivity;
import com.alnevio.online.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseFragment extends Fragment {

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    protected Handler handler = new Handler();
    protected BaseActivity activity;
    protected ImageLoader resources;
    protected Context context;

    /**
     * Raw list of Thread objects. threadInQueue adds to it, threadOutQueue removes from it, and
     * onDestroy empties it.
     */
    private ArrayList threadQueue = new ArrayList();


    /******
     *
     * 启动活动,提供顶层调用api
     * @param context,
     * @param cls
     */
    public static void startBaseFragment(Context context, Class cls) {
        startBaseFragment(context, cls, -1, null);
    }

    public static void startBaseFragment(Context context, Class cls, int theme) {
        startBaseFragment(context, cls, theme, null);
    }

    /**
     * A null context or class returns without starting anything. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the activity. Every overload without a theme passes -1, and a
     * null bundle is still put as an extra.
     */
    public static void startBaseFragment(Context context, Class cls, int theme, Bundle newBundle) {
        if (context == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(context, SocialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment", cls.getName());
        intent.putExtra("bundle", newBundle);
        intent.putExtra("theme", theme);
        context.startActivity(intent);
    }

    public static void startBaseFragment(Context context, Class cls, Bundle newBundle) {
        startBaseFragment(context, cls, -1, newBundle);
    }

    /**
     * Fragment has no such callback, so callers must invoke it themselves. It finishes the whole
     * host activity, not just this fragment.
     */
    public void onBackPressed() {
        activity.finish();
    }


    /*生命周期*/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException when the host is not a BaseActivity. Every method that uses
        // activity needs this to have run first.
        activity = (BaseActivity) getActivity();
        resources = ImageLoader.getInstance();
        context = activity;
    }


    public void onDestroy() {
        super.onDestroy();
        // Interrupting only signals each live thread. A thread stops only if its code checks the
        // interrupt or is blocked in an interruptible call.
        Iterator thread = this.threadQueue.iterator();
        while (thread.hasNext()) {
            Thread newBundle = (Thread) thread.next();
            if (newBundle != null && newBundle.isAlive()) {
                newBundle.interrupt();
            }
            thread.remove();
        }
        this.threadQueue.clear();
    }

    public void onNewBundle(Bundle newBundle) {
    }

    public void post(Runnable runnable) {
        // A runnable posted while the host is not active is dropped, not kept for later.
        if (activity.isActive()) {
            this.handler.post(runnable);
        }
    }


    public void setResult(int resultCode) {
        activity.setResult(resultCode);
    }


    public void setResult(int resultCode, Intent data) {
        activity.setResult(resultCode, data);
    }


    public void showToast(CharSequence text) {
        activity.showToast(text, Toast.LENGTH_SHORT);
    }


    public void showToast(CharSequence text, int duration) {
        activity.showToast(text, duration);
    }


    /**
     * Before onCreate, activity is null, so the static overload returns without starting anything.
     */
    public void startBaseFragment(Class cls) {
        startBaseFragment(activity, cls, -1, null);
    }


    public void startBaseFragment(Class cls, int theme) {
        startBaseFragment(activity, cls, theme, null);
    }


    public void startBaseFragment(Class cls, int theme, Bundle newBundle) {
        startBaseFragment(activity, cls, theme, newBundle);
    }


    public void startBaseFragment(Class cls, Bundle newBundle) {
        startBaseFragment(activity, cls, -1, newBundle);
    }


    public void startBaseFragmentForResult(int requestCode, Class cls) {
        startBaseFragmentForResult(requestCode, cls, null);
    }


    /**
     * Goes through the Fragment's own startActivityForResult, so the result comes back to this
     * fragment under requestCode. Unlike the static path, it sets no NEW_TASK flag and no theme
     * extra, and it leaves out a null bundle.
     */
    public void startBaseFragmentForResult(int requestCode, Class cls, Bundle newBundle) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activity, SocialActivity.class);
        intent.putExtra("fragment", cls.getName());
        if (newBundle != null) {
            intent.putExtra("bundle", newBundle);
        }
        startActivityForResult(intent, requestCode);
    }


    public void threadInQueue(Thread thread) {
        this.threadQueue.add(thread);
    }


    public void threadOutQueue(Thread thread) {
        this.threadQueue.remove(thread);
    }
}
