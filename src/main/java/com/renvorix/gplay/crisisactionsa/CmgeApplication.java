package com.renvorix.gplay.crisisactionsa;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Must follow super.attachBaseContext and precede any use of classes kept in secondary dex files.
 */
public class CmgeApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }
}
