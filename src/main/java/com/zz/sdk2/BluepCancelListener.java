package com.zz.sdk2;

import android.content.DialogInterface;

/** The confirm dialog's cancel button: closes the screen unpaid. */
class BluepCancelListener
        implements DialogInterface.OnClickListener
{
    private final RechargeActivityBluep activity;
    
    BluepCancelListener(RechargeActivityBluep activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
