/*
 * Application subclass of the ralsatec SdkApplication; onCreate and attachBaseContext only call
 * super.
 */
package com.torsato;

import android.content.Context;

import com.torsato.base.IFactoryBase;
import com.torsato.compat.adapter.ChannelApiAdapter;
import com.ralsatec.utils.SdkDataManager;

public class SdkApplication extends com.ralsatec.SdkApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Uses the same guarded install as HotfixSdk: an adapter is created only if SdkDataManager has
     * no channel API yet.
     */
    @Override
    public void adapterChannelApi() {
        if (SdkDataManager.getInstance().getChannelApi() == null) {
            SdkDataManager.getInstance().setChannelApi(new ChannelApiAdapter((IFactoryBase) SdkDataManager.getInstance().getFactory()));
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
