package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.activity.BaseActivity;

/**
 * Title-bar clicks of BaseViewFragment: the back container goes back, the game button closes every
 * social screen and so returns to the game.
 */
class OnTitleClickListener implements View.OnClickListener {
    final BaseViewFragment fragment;

    OnTitleClickListener(BaseViewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (v == fragment.backButtonContainer) {
            fragment.onBackPressed();
        } else if (v == fragment.titleGameButton) {
            BaseActivity.finishAll();
        }
    }
}
