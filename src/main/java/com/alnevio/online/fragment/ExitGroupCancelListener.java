package com.alnevio.online.fragment;

import android.content.DialogInterface;

/**
 * Keeps the user in the group.
 */
class ExitGroupCancelListener implements DialogInterface.OnClickListener {
    final GroupDetailsFragments fragment;

    ExitGroupCancelListener(GroupDetailsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
