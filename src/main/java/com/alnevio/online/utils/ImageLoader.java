/*
 * Process-wide loader that serves bitmaps and GIF drawables from a two-tier memory cache and
 * decodes missing ones on one background thread. An LRU cache sized from the device memory class
 * is checked first, then a map of soft references; GIF entries use keys prefixed with "gif ".
 * Async loads check the cache, post a pre-load callback and submit a task whose result returns
 * through deliver on the main thread. Setup needs a Context from UserManager and is retried lazily
 * until one exists.
 */
package com.alnevio.online.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance = null;
    private Context context;

    /**
     * Main cache tier: an ImageCache sized in bytes by init, or null until a Context is available.
     */
    public LruCache imageCache;

    /**
     * Second tier, key to SoftReference; getCached drops entries whose referent is gone or no
     * longer usable.
     */
    Map softCache = new HashMap();

    /**
     * One worker thread, so background loads run one at a time in submission order; it is replaced
     * by a new one if shutdown() has stopped it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private Handler mainHandler;

    private ImageLoader() {
        context = UserManager.getInstance().getContext();
        init();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Hands a result, possibly null, to the callback on the main looper; a null callback discards
     * the result.
     */
    void deliver(ImageCallback callback, Object result) {
        if (callback == null) {
            return;
        }

        mainHandler.post(new ImageLoadRunnable(this,callback,result));
    }

    private void init() {
        // 内存缓存部分
        if (context == null) {
            context = UserManager.getInstance().getContext();
        }
        if (context == null) {
            // Without a context, mainHandler and imageCache stay null. getCached and isCached
            // retry init later, once the login has set the context.
            return;
        }
        mainHandler = new Handler(context.getMainLooper());
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int memClass = am.getMemoryClass();
        Log.d("SocialSdk-Online", "memClass:" + memClass);
        // Compound assignment truncates to int: a memory class of 256 gives 51, capped to 32, so a
        // 32 MB cache; 128 gives 25 MB.
        memClass *= 0.2f;
        if (memClass > 32) {
            memClass = 32;
        }
        Log.d("SocialSdk-Online", "image cache memClass:" + memClass);
        ImageCache mImageCache = new ImageCache(this,memClass * 1024 * 1024);
        imageCache = mImageCache;

    }

    public ColorStateList createColorStateList(int normal, int pressed) {
        // ColorStateList picks the first state set that matches, so pressed, selected and checked
        // all take the pressed color, and the empty set last acts as the default.
        int[] colors = new int[]{pressed, pressed, pressed, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_checked};
        states[3] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public Bitmap loadResBitmap(Context context, String pathName) {
        if (isCached(pathName)) {
            Object obj = getCached(pathName);
            if (obj instanceof Bitmap) {
                return (Bitmap) obj;
            }
        }
        // Only paths starting with "http:" are refused; anything else is treated as a
        // skin-relative name.
        if (pathName.indexOf("http:") == 0) {
            throw new IllegalStateException("loadResBitmap err: " + pathName + " not is assert file or local file");
        }
        Bitmap bmp = null;
        //优先加载皮肤
        String skinPath = StoragePaths.skinDir + pathName;
        // Search order: a file under skinDir, then an asset at that same path, then an asset under
        // defaultSkinDir unless that is the path already tried.
        File file = new File(skinPath);
        boolean exist = file.exists();
        if (exist) {
            bmp = BitmapUtil.decodeFile(skinPath);
        } else {
            try {
                bmp = BitmapUtils.decodeStream(context.getAssets().open(skinPath));
            } catch (Exception e) {
                //加载本地资源失败，再加载默认资源
                if (!skinPath.equals(StoragePaths.defaultSkinDir + pathName)) {
                    try {
                        bmp = BitmapUtils.decodeStream(context.getAssets().open(StoragePaths.defaultSkinDir + pathName));
                    } catch (Exception e1) {
                        Log.d("SocialSdk-Online", "资源加载失败:" + skinPath);
                    }
                } else {
                    Log.d("SocialSdk-Online", "资源加载失败:" + skinPath);
                }
            }
        }
        if (bmp != null) {
            // Cached under the caller's name, not the resolved path, so the next call hits the
            // cache whichever source the bitmap came from.
            imageCache.put(pathName, bmp);
        }
        return bmp;
    }

    /**
     * Reads a file path directly with no skin lookup; a decoded bitmap is cached under that path,
     * and a failed decode returns null without caching.
     */
    public Bitmap loadBitmap(String pathName) {
        Bitmap bmp = null;
        if(isCached(pathName)){
            Object obj = getCached(pathName);
            if(obj!=null&&obj instanceof Bitmap){
                bmp = (Bitmap) obj;
                return bmp;
            }
        }
        bmp = BitmapUtil.decodeFile(pathName);
        if(bmp!=null){
            cacheBitmap(pathName, bmp);
        }
        return bmp;
    }

    public Drawable loadDrawable(Context context, String pathName) {
        if (context == null || StringUtils.isBlank(pathName)) {
            return null;
        }
        Bitmap bmp = loadResBitmap(context, pathName);
        // Any name containing ".9.png" becomes a nine-patch drawable; everything else becomes a
        // plain drawable.
        if (pathName.lastIndexOf(".9.png") != -1) {
            return BitmapUtils.createNinePatchDrawable(context, bmp);
        } else {
            return BitmapUtils.createDrawable(context, bmp);
        }
    }

    public StateListDrawable createStateDrawable(Context context, String pathName, String pressName) {
        StateListDrawable d = new StateListDrawable();
        // Pressed, selected and checked show the pressed image, while the plain image is tied to
        // state_enabled; StateListDrawable uses the first matching entry.
        d.addState(new int[]{android.R.attr.state_pressed}, loadDrawable(context, pressName));
        d.addState(new int[]{android.R.attr.state_selected}, loadDrawable(context, pressName));
        d.addState(new int[]{android.R.attr.state_checked}, loadDrawable(context, pressName));
        d.addState(new int[]{android.R.attr.state_enabled}, loadDrawable(context, pathName));
        return d;
    }

    public Object getCached(String key) {
        return getCached(key, false);
    }

    /**
     * Returns only a live object: a Bitmap that is not recycled or a GifDrawable that is running,
     * and any other entry counts as a miss. Example: key "a.png" with isGif true looks up "gif
     * a.png" in both tiers.
     */
    public Object getCached(String key, boolean isGif) {
        Object result = null;
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        if (imageCache == null) {
            init();
        }
        if (isGif) {
            key = "gif " + key;
        }
        Object obj = imageCache.get(key);
        if (obj != null) {
            if (obj instanceof Bitmap) {
                if (!((Bitmap) obj).isRecycled()) {
                    result = obj;
                }
            } else if (obj instanceof GifDrawable) {
                if (((GifDrawable) obj).isRunning()) {
                    result = obj;
                }
            }
        }
        // A miss or an unusable LRU entry falls through to the soft tier; a soft entry that fails
        // the same test is removed.
        if (result == null) {
            if (softCache.containsKey(key)) {
                obj = ((SoftReference) softCache.get(key)).get();
                if (obj != null) {
                    if (obj instanceof Bitmap) {
                        if (!((Bitmap) obj).isRecycled()) {
                            result = obj;
                        }
                    } else if (obj instanceof GifDrawable) {
                        if (((GifDrawable) obj).isRunning()) {
                            result = obj;
                        }
                    }
                }
                if(result==null){
                    softCache.remove(key);
                }
            }
        }
        return result;
    }

    /**
     * Empties only the LRU tier; softCache entries stay until getCached finds them unusable.
     */
    public synchronized void clearCache() {
        if (imageCache != null) {
            imageCache.evictAll();
        }
    }

    public void cacheBitmap(String key, Bitmap bmp) {
        if (!TextUtils.isEmpty(key) && bmp != null) {
            imageCache.put(key, bmp);
        }
    }

    /**
     * Routes through loadNetAsync, so an http path goes to the network task and any other path
     * goes to the three-argument local loader.
     */
    public void loadAsync(String path, ImageCallback callBack) {
        loadNetAsync(path, callBack, false);
    }

    public void loadAsync(String path, ImageCallback callBack, boolean isGif) {
        // An empty path or a missing file both post NotFoundCallbackTask, and a usable cached
        // object is delivered without touching the executor.
        if (StringUtils.isEmpty(path)) {
            mainHandler.post(new NotFoundCallbackTask(this,callBack));
            return;
        }
        if (isCached(path, isGif)) {
            Object obj = getCached(path, isGif);
            if (obj != null) {
                deliver(callBack, obj);
                return;
            }
        }
        if (!FileUtils.isExistingFile(path)) {
            mainHandler.post(new NotFoundCallbackTask(this,callBack));
            return;
        }

        // Recreates the executor if shutdown() stopped it, so loads keep working after a shutdown.
        synchronized (executor) {
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newSingleThreadExecutor();
            }
        }
        // The pre-load callback is posted to the main handler before the task is submitted, so it
        // runs ahead of the result delivery on that handler.
        mainHandler.post(new PreLoadCallbackTask(this,callBack));
        executor.submit(new ImageLoadTask(this, path, isGif, callBack));
    }

    public boolean isCached(String fileName) {
        return isCached(fileName, false);
    }

    public boolean isCached(String fileName, boolean isGif) {
        if (isGif) {
            fileName = "gif " + fileName;
        }
        if (imageCache == null) {
            init();
        }
        // snapshot() checks presence without changing LRU order. A present key can still hold a
        // recycled bitmap or a stopped GIF, so callers also check getCached for null.
        return (imageCache != null && imageCache.snapshot().containsKey(fileName)) || softCache.containsKey(fileName);
    }

    public synchronized void shutdown() {
        if (!executor.isShutdown() && !executor.isTerminated()) {
            // shutdownNow discards queued loads, whose callbacks then receive nothing, and
            // interrupts the running one.
            executor.shutdownNow();
        }
    }

    public void loadNetAsync(String path, ImageCallback callBack, boolean isGif) {
        if (StringUtils.isEmpty(path)) {
            mainHandler.post(new NotFoundCallbackTask(this, callBack));
            return;
        }
        if (isCached(path, isGif)) {
            Object obj = getCached(path, isGif);
            if (obj != null) {
                deliver(callBack, obj);
                return;
            }
        }
        // The prefix "http" also matches "https"; these paths use ImageLoadTask2 with no local
        // file check, and everything else goes to loadAsync.
        if (path.indexOf("http") == 0) {
            synchronized (executor) {
                if (executor.isShutdown() || executor.isTerminated()) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
            mainHandler.post(new PreLoadCallbackTask(this, callBack));
            executor.submit(new ImageLoadTask2(this, path, isGif, callBack));
        } else {
            loadAsync(path, callBack, isGif);
        }
    }
}
