/*
 * Loads PNG images from classpath resources in a folder chosen by Display.getResourceFolder. It
 * wraps each one as a BitmapDrawable scaled to the display metrics and caches it in a static map
 * keyed by file name. getImage loads on first request, while preloadAllImages fills the cache up
 * front from knownImages.
 */
package com.mironix.android.rt.impl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.mironix.android.rt.impl.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads Bitmaps from resources.
 */
public class ImageLoader {
    /** Images. */
    private static Map<String, BitmapDrawable> images = new HashMap<String, BitmapDrawable>();
    /** Known images. */
    private static String[] knownImages = { Images.CHECK_FLAT.toString(),
            Images.CHECK_FLAT.toString(), Images.HELP.toString(), Images.INFORMATION.toString(),
            Images.CROSS_SMALL.toString(), Images.MAIL_EARTH.toString(),
            Images.CONTRACT.toString(), Images.SCROLL.toString(), Images.SCROLL.toString(),
            Images.RECYCLE_FLAT.toString(), Images.SHOPPINGCART_FLAT.toString(),
            Images.WARNING_FLAT.toString(), Images.MIRONIX_LOGO_WHITE.toString() };

    /** Utility class. */
    private ImageLoader() {
    }

    /**
     * The resource path is "/" + folder + name + ".png", so names from Images must not include the
     * extension.
     */
    private static Bitmap getBitmap(final Context context, final String image) {
        Bitmap bitmap;
        InputStream is = null;
        is = ImageLoader.class.getResourceAsStream("/" + Display.getResourceFolder(context)
                + image + ".png");
        bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                // The stream is closed only after decoding has consumed it; a failed close is
                // logged and the bitmap is still returned.
                is.close();
            } catch (final Exception e) {
                LogUtil.logE(ImageLoader.class, e);
            }
        }
        return bitmap;
    }

    /**
     * @param context context
     * @param image
     *            enum with respective image
     * @return BitmapDrawable of the given image
     */
    public static BitmapDrawable getImage(final Context context, final Images image) {
        // Once an entry exists it is never reloaded here; only a direct preloadImage call replaces
        // it.
        if (!images.containsKey(image.toString())) {
            preloadImage(context, image.toString());
        }
        return images.get(image.toString());
    }

    /**
     * Preloads all known images.
     * @param context context
     */
    public static void preloadAllImages(final Context context) {
        // knownImages has 13 entries with CHECK_FLAT and SCROLL each listed twice, so those two
        // are decoded twice and the logged count is 13.
        for (final String image : knownImages) {
            LogUtil.logD(ImageLoader.class, "Preloaded " + image + " image: "
                    + preloadImage(context, image));
        }
        LogUtil.logD(ImageLoader.class, "Preloaded " + knownImages.length + " images");
    }

    /**
     * Preloads given image.
     * @param context context
     * @param image image to load
     * @return image
     */
    public static BitmapDrawable preloadImage(final Context context, final String image) {
        final BitmapDrawable bitmap = new BitmapDrawable(getBitmap(context, image));
        // The target density comes from the display metrics, so the bitmap is drawn scaled to the
        // screen's density.
        bitmap.setTargetDensity(Display.getDisplayMetrics(context));
        // put overwrites any cached drawable with the same name.
        images.put(image, bitmap);
        return bitmap;
    }
}
