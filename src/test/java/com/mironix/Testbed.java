package com.mironix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.api.MironixService;
import com.mironix.android.api.impl.MironixPurchaseFactory;
import com.mironix.android.api.impl.PurchaseParam;
import com.mironix.android.api.impl.PurchaseParamByButtonId;
import com.mironix.paymentws.PaymentWebService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The world around the calling app under Robolectric: the payment web service (stand-in), the
 * phone's SIM, network and SMS traffic, and the user's clicks on the library's dialogs.
 */
public final class Testbed {

    private Testbed() {
    }

    /**
     * Starts the payment service, holding a newer config and text key list of the demo project
     * than the app bundles (src/test/resources/config), and points the library at it.
     */
    public static PaymentWebService startPaymentService() throws Exception {
        PaymentWebService service = PaymentWebService.start();
        JSONObject config = new JSONObject(bundled("/config/EB7FB0AAE"))
                .put("merchantname", "Demo Games GmbH").put("datachecksum", "cfg-2")
                .put("creationDate", System.currentTimeMillis());
        JSONObject texts = new JSONObject(bundled("/config/6CD3DA856"))
                .put("datachecksum", "txt-2").put("creationDate", System.currentTimeMillis());
        service.putProject(ShopActivity.SECRET, config.toString(), texts.toString());
        System.setProperty("mironix.ws.url", service.getBaseUrl());
        return service;
    }

    /**
     * A phone with a ready SIM of the given operator (MCC+MNC, e.g. "26201"), the library's
     * permissions granted, and the shop activity opened and bound to the payment service.
     */
    public static ShopActivity openShop(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                // held by the telephony system, which delivers the incoming SMS below
                Manifest.permission.BROADCAST_SMS);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setNetworkOperator(simOperator);
        shadowOf(telephony).setSimSerialNumber("8949022" + simOperator + "1234567");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        MironixService service = Robolectric.setupService(MironixService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MironixService.class),
                service.onBind(null));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        idle();
        return shop;
    }

    /** A purchase of 100 coins by the demo project's button "coins" in Germany. */
    public static IMironixPurchase coins(IMironixPurchase purchase) {
        purchase.setParam(PurchaseParam.APPSECRET, ShopActivity.SECRET);
        purchase.setParam(PurchaseParam.PRODUCT_NAME, "100 coins");
        purchase.setParam(PurchaseParam.SERVICE_NAME, "Crisis Action");
        purchase.setParam(PurchaseParamByButtonId.BUTTON_ID, "coins");
        purchase.setParam(PurchaseParamByButtonId.COUNTRY, "DE");
        return purchase;
    }

    public static IMironixPurchase coins() {
        return coins(MironixPurchaseFactory.createForButtonId());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view with the id in the topmost showing dialog that has it, or null. */
    public static View dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the dialog button with the id and clicks it. */
    public static void click(int id) {
        await("dialog button " + id, () -> dialogView(id) != null);
        dialogView(id).performClick();
        idle();
    }

    /** Waits until the app has sent an SMS to the number and returns it. */
    public static TextSmsParams awaitSms(String to) {
        await("an SMS to " + to, () -> {
            TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            return sms != null && to.equals(sms.getDestinationAddress());
        });
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        return sms;
    }

    /** The network's report on a sent SMS, e.g. Activity.RESULT_OK. */
    public static void reportSent(TextSmsParams sms, int resultCode) throws Exception {
        sms.getSentIntent().send(resultCode);
        idle();
    }

    /** An SMS from the number arrives, as the telephony system delivers it. */
    public static void receiveSms(String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(from, text)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** A GSM SMS-DELIVER PDU with the text in UCS-2 (up to 70 characters). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(from.length());
        pdu.write(0x81); // unknown number type, ISDN plan
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x52, 0x01, 0x51, 0x21, 0x43, 0x65, 0x00}); // 2025-10-15 12:34:56
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    private static String bundled(String path) throws Exception {
        try (InputStream in = Testbed.class.getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
