package com.mironix;

import static com.mironix.Testbed.awaitSms;
import static com.mironix.Testbed.click;

import android.app.Activity;

import com.mironix.android.api.IMironixResult;
import com.mironix.android.rt.impl.model.enums.ButtonId;
import com.mironix.paymentws.PaymentWebService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/**
 * Buys 100 coins by SMS from the shop activity, with the payment service stand-in, in Robolectric.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.mironix.SmsPaymentExample
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPaymentExample {

    @Test
    public void buyCoins() throws Exception {
        PaymentWebService paymentService = Testbed.startPaymentService();
        try {
            ShopActivity shop = Testbed.openShop("26201");
            shop.pay(Testbed.coins());

            click(ButtonId.SEND_SMS_DIALOG_CONFIRM.getId()); // "Buy"
            click(ButtonId.DOUBLE_CONFIRM_DIALOG_YES.getId()); // "Yes"
            TextSmsParams sms = awaitSms("80888");
            System.out.println("payment SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
            Testbed.reportSent(sms, Activity.RESULT_OK);

            String purchaseId = sms.getText().substring("COINS ".length());
            Testbed.receiveSms("80888", "100 coins bought, ID " + purchaseId + " TAN:7Q4X");
            click(ButtonId.FINAL_PAGE_CONFIRM.getId()); // "Close" on the final page

            Testbed.await("the result", () -> !shop.results.isEmpty());
            IMironixResult result = shop.results.get(0);
            System.out.println("paymentResult: " + result);
            System.out.println("TANs the service got: " + paymentService.getPurchase(purchaseId).billingTans);
        } finally {
            paymentService.stop();
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SmsPaymentExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
