package com.alnevio.online.fragment;

import android.content.DialogInterface;

/**
 * Leaves the group and closes its screens.
 */
class ExitGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailsFragments fragment;

    ExitGroupConfirmListener(GroupDetailsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showLoadingMask();
        fragment.connectManager.exitGroup(fragment.groupId, new ExitGroupCallBack(fragment));
    }
}
