package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts the loaded head into the profile; without one the default head is shown.
 */
class HeadImageCallBack implements ImageCallback {
    final UserInfoFragment fragment;

    HeadImageCallBack(UserInfoFragment fragment) {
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
