package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts the user's saved head into the editor; without one the default head is shown.
 */
class HeadLoadCallback implements ImageCallback {
    final EditUserInfoFragment fragment;

    HeadLoadCallback(EditUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(Object resultData) {
        if (resultData instanceof Bitmap) {
            fragment.avatarView.setImageBitmap((Bitmap) resultData);
        }
    }

    @Override
    public void onLoadFailed() {
        fragment.avatarView.setImageBitmap(fragment.resources.loadResBitmap(fragment.activity, "userinfo_default_head.png"));
    }
}
