package com.mironix.android.rt.impl.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen values the library's images are chosen and scaled by.
 */
public final class Display {

    private Display() {
    }

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The class-path folder of the dialog images for the screen's density, with a trailing slash:
     * the mdpi images up to 160 dpi, the hdpi images above.
     */
    public static String getResourceFolder(final Context context) {
        return "com/mironix/android/images/"
                + (getDisplayMetrics(context).densityDpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : "hdpi") + "/";
    }
}
