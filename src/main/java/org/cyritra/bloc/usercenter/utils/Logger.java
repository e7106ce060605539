package org.cyritra.bloc.usercenter.utils;

import android.util.Log;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.SDKConfig;

/**
 * The part's log. Debug and info lines are written only with the log flag (BlocConfig) or the
 * debug mode on; errors always. Also stood under usercenter.util: joined here.
 */
public class Logger {
    private static final String TAG = "Bloc";

    private static boolean enabled() {
        return SDKConfig.DEBUG || BlocManager.getBlocConfig().isLog();
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
