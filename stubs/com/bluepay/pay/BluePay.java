// Stand-in for BluePay's billing SDK (com.bluepay.pay.BluePay: cash cards, LINE wallet, SMS and
// bank; not served). It checks each request as BluePay does (an order id, and a price that is a
// whole number above zero, or a tariff text with the "TRF" currency) and answers through the
// callback: invalid requests with IPayCallback.INVALID, the others with IPayCallback.RESULT and
// code 402 (unpaid), unless a test's own call to setPaidForTest makes them paid (code 200).
package com.bluepay.pay;

import android.app.Activity;
import android.util.Log;

public class BluePay {
    private static final String TAG = "BluePay";
    private static final BluePay instance = new BluePay();
    private static boolean showCardLoading;
    private boolean paid;

    public static BluePay getInstance() {
        return instance;
    }

    public static void setShowCardLoading(boolean show) {
        showCardLoading = show;
    }

    /** For tests only: whether the next payments are made. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void payByCashcard(Activity activity, String customerId, String transactionId, String propsName,
            String publisher, String cardNo, String serialNo, IPayCallback callback) {
        // The card's number and serial are asked for on BluePay's own card screen.
        Log.d(TAG, "cashcard " + publisher + " customer=" + customerId + " loading=" + showCardLoading);
        answer(transactionId, null, true, callback);
    }

    public void payByWallet(Activity activity, String customerId, String transactionId, String currency,
            String price, String propsName, String publisher, String scheme, boolean showDialog,
            IPayCallback callback) {
        Log.d(TAG, "wallet " + publisher + " customer=" + customerId + " back to " + scheme);
        answer(transactionId, price, wholePrice(price), callback);
    }

    public void payBySMS(Activity activity, String transactionId, String currency, String price, int smsId,
            String propsName, boolean showDialog, IPayCallback callback) {
        // With "TRF" the price is the tariff text of a preset SMS price.
        answer(transactionId, price, "TRF".equals(currency) ? price != null && !price.isEmpty() : wholePrice(price), callback);
    }

    public void payByBank(Activity activity, String transactionId, String currency, String price,
            String propsName, boolean showDialog, IPayCallback callback) {
        answer(transactionId, price, wholePrice(price), callback);
    }

    private void answer(String transactionId, String price, boolean validPrice, IPayCallback callback) {
        Log.d(TAG, "pay order=" + transactionId + " price=" + price);
        if (transactionId == null || transactionId.isEmpty() || !validPrice) {
            callback.onFinished(IPayCallback.INVALID, new BlueMessage(400, "invalid request", price));
        } else if (paid) {
            callback.onFinished(IPayCallback.RESULT, new BlueMessage(200, "paid", price));
        } else {
            callback.onFinished(IPayCallback.RESULT, new BlueMessage(402, "unpaid", price));
        }
    }

    private static boolean wholePrice(String price) {
        try {
            return Integer.parseInt(price) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
