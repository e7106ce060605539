package com.zz.sdk2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeHelperTest {

    @Test
    public void thePlayStoresPurchasesUpdatedBroadcastMakesTheHelperQueryInappPurchases() {
        Application app = RuntimeEnvironment.getApplication();
        new ExchangeCodeHelper(app);
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> store = ShadowLog.getLogsForTag("BillingClient").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("queryPurchases inapp for " + app.getPackageName()), store);
        List<String> helper = ShadowLog.getLogsForTag("zzsdk2").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("广播接收信息", "inapp purchases: 0"), helper);
    }
}
