/*
 * Starts one TWMGameCash purchase as soon as the activity is created and returns its outcome to
 * the caller. onCreate reads the "contentID" and "GameOrder" extras, installs a fresh TWMGameCash
 * bound to this activity with staging off, then calls startPay with a GameCashPayCallback.
 * finishWithResult is package-visible so that callback can return a code and an optional BillItem.
 */
package com.zz.sdk2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;
import com.zz.sdk2.util.LogUtil;
import com.zz.sdk2.util.ToastUtil;

public class RechargeActivityGameCash
        extends Activity
{
    private String contentId;
    private String gameOrder;
    private TWMGameCash.GameCashCallback callback = new GameCashPayCallback(this);

    /**
     * On failure only a toast is shown; the activity stays open with no result set.
     */
    private void startPay() {
        try {
            TWMGameCash.getGameCash().pay(this, this.contentId, this.gameOrder, this.callback);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getBaseContext(), "failed!");
        }
    }

    /**
     * Only non-null bill fields are copied, a paidPrice of 0 is left out and others become strings
     * (150 gives "150"); the result is always RESULT_OK with the outcome in "ResultCode".
     */
    final void finishWithResult(int resultCode, BillItem billItem) {
        Intent intent = new Intent();
        if (billItem != null) {
            String value = billItem.getUserId();
            if (value != null) {
                intent.putExtra("userId", value);
            }
            value = billItem.getTrans_no();
            if (value != null) {
                intent.putExtra("trans_no", value);
            }
            int paidPrice = billItem.getPaidPrice();
            if (paidPrice != 0) {
                intent.putExtra("paidPrice", String.valueOf(paidPrice));
            }
            String payType = billItem.getPayType();
            if (payType != null) {
                intent.putExtra("payType", payType);
            }
        }
        intent.putExtra("ResultCode", resultCode);
        setResult(-1, intent);
        finish();
    }

    private void readIntent(Intent intent) {
        this.contentId = intent.getStringExtra("contentID");
        this.gameOrder = intent.getStringExtra("GameOrder");

        LogUtil.info("contentId" + this.contentId + "extraInfoStr:" + this.gameOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(1);
        readIntent(getIntent());
        // setGameCash has to come before getGameCash so the pay call uses the instance tied to
        // this activity.
        TWMGameCash.setGameCash(new TWMGameCash(this));
        TWMGameCash gameCash = TWMGameCash.getGameCash();
        gameCash.setStaging(false);
        startPay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops this activity's reference to the callback once it is destroyed.
        if (this.callback != null) {
            this.callback = null;
        }
    }
}
