/*
 * Dialog button handler that marks the user as logged out through UserManager and finishes the
 * hosting activity; if the fragment's editable and isDirty flags are both set, it then opens the
 * social home screen.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.SocialManager;
import com.alnevio.online.manager.UserManager;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final EditUserInfoFragment fragment;

    ExitDialogListener(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        UserManager userManager = UserManager.getInstance();
        userManager.markLogout(true);
        fragment.activity.finish();
        if (fragment.editable && fragment.isDirty)
            SocialManager.startSocialHome(fragment.activity);
    }
}
