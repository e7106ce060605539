package com.zz.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {

    private static PayWebViewActivity open(String payUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("payUrl", payUrl).putExtra("payType", "web");
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
    }

    /** Calls the page's "local_obj" bridge by name, as the page's script does. */
    static void callBridge(PayWebViewActivity page, String name, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.pay_web)).getJavascriptInterface("local_obj");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
    }

    @Test
    public void opensThePayUrlAndThePageCanSendAnSmsAndReportPaymentCompletedAs100() throws Exception {
        PayWebViewActivity page = open("https://pay.example/order/7");
        assertEquals("https://pay.example/order/7",
                shadowOf((WebView) page.findViewById(R.id.pay_web)).getLastLoadedUrl());

        callBridge(page, "sendSms", "+66812345678", "PAY 7");
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+66812345678", sms.getDataString());
        assertEquals("PAY 7", sms.getStringExtra("sms_body"));

        callBridge(page, "paymentCompleted");
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals(RechargeActivity.class.getName(), shadowOf(page).getResultIntent().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anInvalidNumberSendsNoSmsAndBackClosesThePageWithoutAResult() throws Exception {
        PayWebViewActivity page = open("https://pay.example/order/8");
        callBridge(page, "sendSms", "call us", "PAY 8");
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.com_zzsdk2_bt_title_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
