package com.torsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torsato.listener.IResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalSdkTest {

    @Test
    public void theFetchedAdvertisingIdIsTheOneKeptLocally() {
        Context context = RuntimeEnvironment.getApplication();
        String[] ids = new String[3];
        GlobalSdk.getInstance().getGAIDLocal(context, id -> ids[0] = id);
        GlobalSdk.getInstance().getGAID(context, new IResultListener() {
            @Override
            public void onSuccess(String result) {
                ids[1] = result;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        GlobalSdk.getInstance().getGAIDLocal(context, id -> ids[2] = id);
        assertNull(ids[0]);
        assertEquals(ids[1], ids[2]);
    }
}
