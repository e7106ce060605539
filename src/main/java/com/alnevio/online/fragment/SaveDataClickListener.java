package com.alnevio.online.fragment;

import android.content.DialogInterface;

/**
 * "Save" in the leave-without-saving dialog.
 */
class SaveDataClickListener implements DialogInterface.OnClickListener {
    final EditUserInfoFragment fragment;

    SaveDataClickListener(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.saveUserInfo();
    }
}
