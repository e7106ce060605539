/*
 * A lazily created singleton subclass of the ralsatec HotfixSdk that supplies its channel API
 * adapter.
 */
package com.torsato;

import com.torsato.base.IFactoryBase;
import com.torsato.compat.adapter.ChannelApiAdapter;
import com.ralsatec.utils.SdkDataManager;

public class HotfixSdk extends com.ralsatec.HotfixSdk {
    private static volatile HotfixSdk instance;

    private HotfixSdk(){
    }

    public static HotfixSdk getInstance() {
        if (instance == null) {
            synchronized (HotfixSdk.class) {
                if (instance == null) {
                    instance = new HotfixSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Installs a ChannelApiAdapter over the current factory only when none is set, so repeated
     * calls keep the first adapter. The cast throws ClassCastException if the factory is not an
     * IFactoryBase.
     */
    @Override
    public void adapterChannelApi() {
        if (SdkDataManager.getInstance().getChannelApi() == null) {
            SdkDataManager.getInstance().setChannelApi(new ChannelApiAdapter((IFactoryBase) SdkDataManager.getInstance().getFactory()));
        }
    }
}
