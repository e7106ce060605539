package com.zz.sdk2;

import android.content.DialogInterface;

/** The confirm dialog's cancel button: closes the screen unpaid. */
class BluepCancelListener
        implements DialogInterface.OnClickListener
{
    private final RechargeActivityBluep activity;
    
    BluepCancelListener(RechargeActivityBluep paramActivity) {
        this.activity = paramActivity;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.activity.finish();
    }
}
