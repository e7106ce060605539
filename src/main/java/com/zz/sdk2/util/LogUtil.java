package com.zz.sdk2.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "zzsdk2";

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
