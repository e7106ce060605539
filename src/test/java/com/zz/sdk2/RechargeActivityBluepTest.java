package com.zz.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.zz.sdk2.util.PaymentRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityBluepTest {

    @After
    public void resetBluePay() {
        BluePay.getInstance().setPaidForTest(false);
        Client.CONTRY_CODE = 66;
    }

    /** Starts the screen for a result from a calling activity, as a game does. */
    static RechargeActivityBluep open(String paramsJson) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentRequest.Params params = new PaymentRequest.Params();
        params.parseJson(new JSONObject(paramsJson));
        assertTrue(RechargeActivityBluep.start(caller, 7, params));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RechargeActivityBluep.class, intent).setup().get();
    }

    /** Presses the screen's pay button and answers its confirm dialog; returns the dialog's message. */
    static String pay(RechargeActivityBluep screen, int dialogButton) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(dialogButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static int result(RechargeActivityBluep screen) {
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent().getIntExtra("BluePayResult", 0);
    }

    static void signIn(int userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com_zzsdk2_user", Context.MODE_PRIVATE)
                .edit().putInt("id", userId).commit();
    }

    static List<String> payments() {
        return ShadowLog.getLogsForTag("BluePay").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("pay ")).collect(Collectors.toList());
    }

    private static final String WALLET = "{orderId:'B-1', channelType:'BLUELINEPAY', amount:30, currency:'THB', productName:'60 gems'}";

    @Test
    public void walletPaymentIsConfirmedFirstAndAnswersUnpaidUnlessTheTestSetsBluePayToPaid() throws Exception {
        signIn(1001);
        RechargeActivityBluep cancelled = open(WALLET);
        assertEquals("You are about to pay 30THB", pay(cancelled, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(payments().isEmpty());

        RechargeActivityBluep unpaid = open(WALLET);
        pay(unpaid, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(unpaid).getResultCode());
        assertEquals(32, result(unpaid));
        // Thailand (calling code 66): the amount goes to BluePay in satang.
        assertEquals("pay order=B-1 price=3000", payments().get(0));

        BluePay.getInstance().setPaidForTest(true);
        RechargeActivityBluep paid = open(WALLET);
        pay(paid, DialogInterface.BUTTON_POSITIVE);
        assertEquals(256, result(paid));
    }

    @Test
    public void aMissingAmountOrderOrChannelOrUserIsRefusedWithItsCode() throws Exception {
        signIn(1001);
        RechargeActivityBluep noAmount = open("{orderId:'B-2', channelType:'BLUELINEPAY', currency:'THB'}");
        pay(noAmount, DialogInterface.BUTTON_POSITIVE);
        assertEquals(128, result(noAmount));

        RechargeActivityBluep noOrder = open("{channelType:'BLUEPBANK', amount:30}");
        pay(noOrder, DialogInterface.BUTTON_POSITIVE);
        assertEquals(512, result(noOrder));

        RechargeActivityBluep noChannel = open("{orderId:'B-3', channelType:'PAYPAL', amount:30}");
        pay(noChannel, DialogInterface.BUTTON_POSITIVE);
        assertEquals(512, result(noChannel));
        assertTrue(payments().isEmpty());

        RuntimeEnvironment.getApplication().getSharedPreferences("com_zzsdk2_user", Context.MODE_PRIVATE)
                .edit().clear().commit();
        RechargeActivityBluep noUser = open("{orderId:'B-4', channelType:'BLUEPCARDHAPPY', amount:30}");
        pay(noUser, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2514, result(noUser));
        assertEquals("failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsWithAPresetPriceConfirmsThatPriceAndPaysItsTariff() throws Exception {
        RechargeActivityBluep sms = open("{orderId:'B-5', channelType:'BLUEPSMS', amount:30, currency:'THB', priceText:'IDR 5000'}");
        assertEquals("You are about to pay 5000IDR", pay(sms, DialogInterface.BUTTON_POSITIVE));
        assertEquals(32, result(sms));
        assertEquals("pay order=B-5 price=IDR 5000", payments().get(0));
    }

    @Test
    public void outsideThailandTheAmountIsPaidAsItIs() throws Exception {
        Client.CONTRY_CODE = 62;
        RechargeActivityBluep bank = open("{orderId:'B-6', channelType:'BLUEPBANK', amount:30}");
        pay(bank, DialogInterface.BUTTON_POSITIVE);
        assertEquals(32, result(bank));
        assertEquals("pay order=B-6 price=30", payments().get(0));
    }
}
