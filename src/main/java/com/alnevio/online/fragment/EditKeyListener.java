package com.alnevio.online.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key saves the field, as the title bar's save button does.
 */
class EditKeyListener implements View.OnKeyListener {
    final UpdateUserInfoFragment fragment;

    EditKeyListener(UpdateUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            fragment.onClick(fragment.titleRightText);
        return true;
    }
}
