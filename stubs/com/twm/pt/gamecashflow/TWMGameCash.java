// Stand-in for Taiwan Mobile's GameCash billing SDK (com.twm.pt.gamecashflow.TWMGameCash; not
// served). pay answers through the callback with a result code and the bill: RESULT_INVALID (no
// bill) when the content id or game order is missing or the content is not one set up with
// setContentPrice (the merchant console's price list), otherwise a bill with its transaction
// number and RESULT_UNPAID, unless a test's own call to setPaidForTest makes it RESULT_PAID, with
// the paying account, the price and the pay type.
package com.twm.pt.gamecashflow;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.twm.pt.gamecashflow.model.BillItem;

import java.util.HashMap;
import java.util.Map;

public class TWMGameCash {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1;
    public static final int RESULT_INVALID = 2;
    private static final Map<String, Integer> prices = new HashMap<>();
    private static TWMGameCash gameCash;
    private static boolean paid;
    private static int bills;
    private final Context context;
    private boolean staging = true;

    public interface GameCashCallback {
        void onResult(int resultCode, BillItem billItem);
    }

    public TWMGameCash(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setGameCash(TWMGameCash cash) {
        gameCash = cash;
    }

    public static TWMGameCash getGameCash() {
        return gameCash;
    }

    /** Whether payments go to GameCash's staging server rather than production. */
    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    /** The merchant console's price list: the price of a content id. */
    public static void setContentPrice(String contentId, int price) {
        prices.put(contentId, price);
    }

    /** For tests only: whether the next payments are made. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public void pay(Activity activity, String contentId, String gameOrder, GameCashCallback callback) {
        Log.d("TWMGameCash", "pay " + contentId + " order=" + gameOrder + (staging ? " (staging)" : ""));
        Integer price = contentId == null ? null : prices.get(contentId);
        if (price == null || gameOrder == null || gameOrder.isEmpty()) {
            callback.onResult(RESULT_INVALID, null);
            return;
        }
        String transNo = "GC" + (++bills);
        if (!paid) {
            callback.onResult(RESULT_UNPAID, new BillItem(null, transNo, 0, null));
            return;
        }
        String account = "twm-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onResult(RESULT_PAID, new BillItem(account, transNo, price, "GameCash"));
    }
}
