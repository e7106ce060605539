// Stand-in for the publisher platform's id service (advertising id and app-set id; not served).
// Each id is made once per install and kept in the app's preferences, which is where the *Local
// calls read it; this install has no install referrer.
package com.ralsatec;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsato.listener.IGlobalIDListener;
import com.torsato.listener.IResultListener;

import java.util.UUID;

public class GlobalSdk {
    private static final GlobalSdk instance = new GlobalSdk();
    private static final String APP_SET_ID = "app_set_id";
    private static final String GAID = "gaid";

    public static GlobalSdk getInstance() {
        return instance;
    }

    public void getAppSetId(Context context, IResultListener listener) {
        listener.onSuccess(fetch(context, APP_SET_ID));
    }

    public void getAppSetIdLocal(Context context, IGlobalIDListener listener) {
        listener.onResult(ids(context).getString(APP_SET_ID, null));
    }

    public void getGAID(Context context, IResultListener listener) {
        listener.onSuccess(fetch(context, GAID));
    }

    public void getGAIDLocal(Context context, IGlobalIDListener listener) {
        listener.onResult(ids(context).getString(GAID, null));
    }

    public String getFacebookInstallReferer(Context context) {
        return "";
    }

    private static String fetch(Context context, String key) {
        String id = ids(context).getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ids(context).edit().putString(key, id).apply();
        }
        return id;
    }

    private static SharedPreferences ids(Context context) {
        return context.getSharedPreferences("global_ids", Context.MODE_PRIVATE);
    }
}
