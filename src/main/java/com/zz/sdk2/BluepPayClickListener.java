package com.zz.sdk2;

import android.view.View;

/** The BluePay screen's pay button: asks the player to confirm the price. */
class BluepPayClickListener
        implements View.OnClickListener
{
    private final RechargeActivityBluep activity;
    
    BluepPayClickListener(RechargeActivityBluep activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.showConfirmDialog();
    }
}
