package com.alnevio.online.fragment;

import android.content.DialogInterface;

/**
 * Takes the chosen sex (0 man, 1 woman) into the profile being edited.
 */
class SexChoiceListener implements DialogInterface.OnClickListener {
    final EditUserInfoFragment fragment;
    final String[] list;

    SexChoiceListener(EditUserInfoFragment fragment, String[] list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sex = which;
        fragment.sexView.setText(list[which]);
        dialog.dismiss();
    }
}
