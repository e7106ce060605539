/*
 * A lazily created singleton giving access to app-set ID and advertising ID lookups and to the
 * install referrer. The ID methods report through listeners; the Local variants take an
 * IGlobalIDListener, and the others take an IResultListener.
 */
package com.torsato;

import android.content.Context;

import com.torsato.listener.IGlobalIDListener;
import com.torsato.listener.IResultListener;

/**
 * Wraps com.ralsatec.GlobalSdk, captured once in the constructor. Every method delegates to it
 * unchanged.
 */
public class GlobalSdk {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built wrapper.
     */
    private static volatile GlobalSdk instance;
    private final com.ralsatec.GlobalSdk baseSdk;
    private GlobalSdk() {
        baseSdk = com.ralsatec.GlobalSdk.getInstance();
    }

    public static GlobalSdk getInstance() {
        if (instance == null) {
            synchronized (GlobalSdk.class) {
                if (instance == null) {
                    instance = new GlobalSdk();
                }
            }
        }
        return instance;
    }

    public void getAppSetId(Context context, IResultListener listener) {
        baseSdk.getAppSetId(context,listener);
    }

    public void getAppSetIdLocal(Context context, IGlobalIDListener listener){
        baseSdk.getAppSetIdLocal(context,listener);
    }

    public void getGAID(Context context, IResultListener listener){
        baseSdk.getGAID(context,listener);
    }

    public void getGAIDLocal(Context context, IGlobalIDListener listener){
        baseSdk.getGAIDLocal(context,listener);
    }
    /**
     * The only member that returns its result directly; every other method reports through a
     * listener.
     */
    public String getFacebookInstallReferer(Context context) {
        return baseSdk.getFacebookInstallReferer(context);
    }
}
