package com.zz.sdk2;

import android.content.DialogInterface;

/** The confirm dialog's confirm button: pays. */
class BluepConfirmListener
        implements DialogInterface.OnClickListener
{
    private final RechargeActivityBluep activity;
    
    BluepConfirmListener(RechargeActivityBluep activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.tryPay();
    }
}
