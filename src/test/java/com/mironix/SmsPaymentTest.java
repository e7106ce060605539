package com.mironix;

import static com.mironix.Testbed.awaitSms;
import static com.mironix.Testbed.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.api.IMironixResult;
import com.mironix.android.api.IMironixStatusResult;
import com.mironix.android.api.PaymentStatusProviderFactory;
import com.mironix.android.api.impl.MironixPurchaseFactory;
import com.mironix.android.api.impl.MironixStatus;
import com.mironix.android.api.impl.PurchaseParam;
import com.mironix.android.api.impl.PurchaseParamByTariffKey;
import com.mironix.android.rt.impl.model.enums.ButtonId;
import com.mironix.android.rt.impl.ws.MessageResourceController;
import com.mironix.android.rt.impl.ws.ProjectConfigController;
import com.mironix.paymentws.PaymentWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmsPaymentTest {

    private PaymentWebService paymentService;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        paymentService = Testbed.startPaymentService();
    }

    @After
    public void tearDown() {
        paymentService.stop();
    }

    @Test
    public void sandboxPurchasesAnswerWithTheStatusAskedFor() {
        ShopActivity shop = Testbed.openShop("26201");
        shop.pay(Testbed.coins(MironixPurchaseFactory.createSandboxPurchaseForButtonId(MironixStatus.SUCCESS, 0, 0, true)));
        Testbed.await("the first result", () -> shop.results.size() == 1);
        IMironixPurchase byTariff = MironixPurchaseFactory.createSandboxForTariffKey(MironixStatus.ERROR, 10210128L, 7, false);
        byTariff.setParam(PurchaseParam.APPSECRET, ShopActivity.SECRET);
        byTariff.setParam(PurchaseParam.PRODUCT_NAME, "100 coins");
        byTariff.setParam(PurchaseParam.SERVICE_NAME, "Crisis Action");
        byTariff.setParam(PurchaseParamByTariffKey.TARIFF_KEY, "demo-coins-de");
        shop.pay(byTariff);
        Testbed.await("the second result", () -> shop.results.size() == 2);

        assertEquals(MironixStatus.SUCCESS, shop.results.get(0).getStatus());
        assertTrue(shop.results.get(0).isConfirmed());
        assertEquals(MironixStatus.ERROR, shop.results.get(1).getStatus());
        assertEquals(10210128L, shop.results.get(1).getErrorCode());
        assertEquals(7, shop.results.get(1).getErrorDetail());
        assertFalse(shop.results.get(1).isConfirmed());
        assertEquals(2, shop.inprogress.size());
        assertEquals("100 coins", shop.inprogress.get(1).getProductname());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /** SIM of operator 02, whose tariff asks for a handshake: the phone answers the operator's SMS. */
    @Test
    public void onlinePurchaseSendsTheSmsAndEndsPaid() throws Exception {
        ShopActivity shop = Testbed.openShop("26202");
        shop.pay(Testbed.coins());
        click(ButtonId.SEND_SMS_DIALOG_CONFIRM.getId());
        click(ButtonId.DOUBLE_CONFIRM_DIALOG_YES.getId());
        TextSmsParams payment = awaitSms("80888");
        Testbed.reportSent(payment, Activity.RESULT_OK);
        String purchaseId = payment.getText().substring("COINS ".length());

        Testbed.receiveSms("80889", "Reply YES to confirm your purchase");
        TextSmsParams handshake = awaitSms("80889");
        assertEquals("YES", handshake.getText());
        Testbed.reportSent(handshake, Activity.RESULT_OK);

        paymentService.markPaid(purchaseId);
        Testbed.receiveSms("80888", "100 coins bought, ID " + purchaseId + " TAN:8K3Q");
        click(ButtonId.FINAL_PAGE_CONFIRM.getId());
        Testbed.await("the result", () -> !shop.results.isEmpty());

        IMironixResult result = shop.results.get(0);
        assertEquals(MironixStatus.SUCCESS, result.getStatus());
        assertTrue(result.isConfirmed());
        assertEquals(purchaseId, result.getInappPurchaseId());
        assertEquals(0.99, result.getAmount(), 0.0);
        assertEquals(purchaseId, shop.inprogress.get(0).getInappPurchaseId());
        PaymentWebService.Purchase known = paymentService.getPurchase(purchaseId);
        assertEquals("100 coins", known.buyerInfo.getString("productname"));
        assertEquals(List.of("ID:8K3Q"), known.billingTans);
        // the service's newer config and text keys are kept in the app's files
        assertEquals("cfg-2", ProjectConfigController.getInstance(ShopActivity.SECRET).getProjectBO(app).getDatachecksum());
        assertEquals("txt-2", MessageResourceController.getInstance(0, ShopActivity.SECRET).loadTextkeys(app).getDatachecksum());
    }

    @Test
    public void paymentErrorsEndWithTheirCodes() throws Exception {
        ShopActivity shop = Testbed.openShop("26201");
        shop.pay(Testbed.coins());
        click(ButtonId.SEND_SMS_DIALOG_CLOSE.getId());
        Testbed.await("the cancel", () -> shop.results.size() == 1);

        shop.pay(Testbed.coins());
        click(ButtonId.SEND_SMS_DIALOG_CONFIRM.getId());
        click(ButtonId.DOUBLE_CONFIRM_DIALOG_YES.getId());
        Testbed.reportSent(awaitSms("80888"), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        click(ButtonId.FINAL_PAGE_CONFIRM.getId());
        Testbed.await("the failed SMS", () -> shop.results.size() == 2);

        IMironixPurchase onlineOnly = Testbed.coins();
        onlineOnly.setParam(PurchaseParam.PAYMENT_MODE, "ONLINE_ONLY");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shop.pay(onlineOnly);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shop.pay(Testbed.coins());
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        shop.pay(Testbed.coins());
        Testbed.await("three more results", () -> shop.results.size() == 5);

        long[] codes = new long[5];
        for (int i = 0; i < 5; i++) {
            assertEquals(MironixStatus.ERROR, shop.results.get(i).getStatus());
            codes[i] = shop.results.get(i).getErrorCode();
        }
        assertEquals(List.of(10210111L, 20090803L, 20090802L, 20090804L, 20090801L),
                List.of(codes[0], codes[1], codes[2], codes[3], codes[4]));
    }

    /** Online only, and no billing SMS comes: after the timeout the status is asked once, then the payment ends pending. */
    @Test
    public void onlineOnlyPaymentWithoutBillingSmsEndsPending() throws Exception {
        ShopActivity shop = Testbed.openShop("26201");
        IMironixPurchase purchase = Testbed.coins();
        purchase.setParam(PurchaseParam.PAYMENT_MODE, "ONLINE_ONLY");
        purchase.setParam(PurchaseParam.USER_TIMEOUT_SEC, "2");
        shop.pay(purchase);
        click(ButtonId.SEND_SMS_DIALOG_CONFIRM.getId());
        click(ButtonId.DOUBLE_CONFIRM_DIALOG_YES.getId());
        Testbed.reportSent(awaitSms("80888"), Activity.RESULT_OK);
        click(ButtonId.FINAL_PAGE_CONFIRM.getId());
        Testbed.await("the result", () -> !shop.results.isEmpty());

        assertEquals(MironixStatus.INPROGRESS, shop.results.get(0).getStatus());
        assertEquals(1, paymentService.getRequests().stream().filter("/getPSMSStatus/v1"::equals).count());
    }

    @Test
    public void statusQueryDeliversTheServicesStatus() {
        paymentService.markPaid("P-1");
        List<IMironixStatusResult> answers = new CopyOnWriteArrayList<>();
        PaymentStatusProviderFactory.getPaymentStatusProvider(ShopActivity.SECRET).getStatus(app, answers::add, "P-1");
        Testbed.await("the status", () -> !answers.isEmpty());

        assertTrue(answers.get(0).isRequestSuccessful());
        assertEquals(MironixStatus.SUCCESS, answers.get(0).getStatus());
        assertEquals("P-1", answers.get(0).getInappPurchaseId());
    }

    @Test
    public void statusQueryWithoutAnswerStillReports() {
        List<IMironixStatusResult> answers = new CopyOnWriteArrayList<>();
        PaymentStatusProviderFactory.getPaymentStatusProvider(ShopActivity.SECRET).getStatus(app, answers::add, "unknown");
        Testbed.await("the status of an unknown purchase", () -> answers.size() == 1);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PaymentStatusProviderFactory.getPaymentStatusProvider(ShopActivity.SECRET).getStatus(app, answers::add, "P-1");
        Testbed.await("the status while offline", () -> answers.size() == 2);

        assertFalse(answers.get(0).isRequestSuccessful());
        assertFalse(answers.get(1).isRequestSuccessful());
        assertEquals("P-1", answers.get(1).getInappPurchaseId());
    }

    @Test
    public void resetConfigForgetsTheDownloadedConfig() {
        ShopActivity shop = Testbed.openShop("26201");
        shop.pay(Testbed.coins(MironixPurchaseFactory.createSandboxPurchaseForButtonId(MironixStatus.SUCCESS, 0, 0, true)));
        ProjectConfigController config = ProjectConfigController.getInstance(ShopActivity.SECRET);
        MessageResourceController texts = MessageResourceController.getInstance(0, ShopActivity.SECRET);
        Testbed.await("the downloads", () -> "cfg-2".equals(config.getProjectBO(app).getDatachecksum())
                && "txt-2".equals(texts.loadTextkeys(app).getDatachecksum()));

        shop.forgetConfig();

        assertEquals("cfg-1", config.getProjectBO(app).getDatachecksum());
        assertEquals("txt-1", texts.loadTextkeys(app).getDatachecksum());
    }
}
