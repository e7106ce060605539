package com.alnevio.online.fragment;

import android.content.DialogInterface;

/**
 * The cancel button of ChatListFragment's delete dialog: closes the dialog and deletes nothing.
 */
class ClearCancelListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;

    ClearCancelListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
