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

    private void startPay() {
        try {
            TWMGameCash.getGameCash().pay(this, this.contentId, this.gameOrder, this.callback);
        } catch (Exception localException) {
            localException.printStackTrace();
            ToastUtil.show(getBaseContext(), "failed!");
        }
    }

    final void finishWithResult(int paramInt, BillItem paramBillItem) {
        Intent localIntent = new Intent();
        if (paramBillItem != null) {
            String str = paramBillItem.getUserId();
            if (str != null) {
                localIntent.putExtra("userId", str);
            }
            str = paramBillItem.getTrans_no();
            if (str != null) {
                localIntent.putExtra("trans_no", str);
            }
            int paidPrice = paramBillItem.getPaidPrice();
            if (paidPrice != 0) {
                localIntent.putExtra("paidPrice", String.valueOf(paidPrice));
            }
            String payType = paramBillItem.getPayType();
            if (payType != null) {
                localIntent.putExtra("payType", payType);
            }
        }
        localIntent.putExtra("ResultCode", paramInt);
        setResult(-1, localIntent);
        finish();
    }

    private void readIntent(Intent paramIntent) {
        this.contentId = paramIntent.getStringExtra("contentID");
        this.gameOrder = paramIntent.getStringExtra("GameOrder");

        LogUtil.info("contentId" + this.contentId + "extraInfoStr:" + this.gameOrder);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getWindow().requestFeature(1);
        readIntent(getIntent());
        TWMGameCash.setGameCash(new TWMGameCash(this));
        TWMGameCash localTWMGameCash = TWMGameCash.getGameCash();
        localTWMGameCash.setStaging(false);
        startPay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.callback != null) {
            this.callback = null;
        }
    }
}
