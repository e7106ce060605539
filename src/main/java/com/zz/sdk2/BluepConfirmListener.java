package com.zz.sdk2;

import android.content.DialogInterface;

/** The confirm dialog's confirm button: pays. */
class BluepConfirmListener
        implements DialogInterface.OnClickListener
{
    private final RechargeActivityBluep activity;
    
    BluepConfirmListener(RechargeActivityBluep paramActivity) {
        this.activity = paramActivity;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.activity.tryPay();
    }
}
