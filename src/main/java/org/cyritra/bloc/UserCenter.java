package org.cyritra.bloc;

import android.content.Context;

/**
 * The user centre's hold on the app: onCreate gives it the application context, from which the
 * page's app and device parameters and the part's stored values are read.
 */
public class UserCenter {
    private static volatile Context appContext;

    public static void onCreate(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Null until onCreate has run. */
    public static Context getContext() {
        return appContext;
    }
}
