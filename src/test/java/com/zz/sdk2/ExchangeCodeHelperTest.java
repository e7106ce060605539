package com.zz.sdk2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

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
    public void thePlayStoresPurchasesUpdatedBroadcastMakesTheHelperReadTheInappPurchases() {
        Application app = RuntimeEnvironment.getApplication();
        new ExchangeCodeHelper(app);
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> store = ShadowLog.getLogsForTag("BillingClient").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("queryPurchases inapp for " + app.getPackageName()), store);
        List<String> helper = ShadowLog.getLogsForTag("zzsdk2").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("广播接收信息", "inapp purchases: 0"), helper);

        // A code redeemed: the store tells the helper, and the next broadcast's query reads it.
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseState\":0}";
        BillingClient.addPurchaseForTest(purchase);
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        helper = ShadowLog.getLogsForTag("zzsdk2").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("广播接收信息", "inapp purchases: 0", "updated purchases: 1", purchase,
                "广播接收信息", "inapp purchases: 1", purchase), helper);
    }
}
