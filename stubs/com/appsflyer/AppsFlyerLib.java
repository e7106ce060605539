// Stand-in for the AppsFlyer attribution SDK (not served): it keeps its settings and tracks
// nothing, as no attribution service can be reached.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void startTracking(Application application) {
        Log.d("AppsFlyer", "startTracking " + devKey);
    }
}
