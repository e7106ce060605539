package com.zz.sdk2;

import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;

/** GameCash's answer to a payment: hands its result code and bill back to the screen's caller. */
class GameCashPayCallback
        implements TWMGameCash.GameCashCallback
{
    private final RechargeActivityGameCash activity;

    GameCashPayCallback(RechargeActivityGameCash activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, BillItem billItem) {
        this.activity.finishWithResult(resultCode, billItem);
    }
}
