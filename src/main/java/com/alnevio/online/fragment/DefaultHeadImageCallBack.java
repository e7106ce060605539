/*
 * Image-load callback for the user-info screen that shows a loaded bitmap in the avatar view, or
 * the bundled default head image when loading fails.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.utils.ImageCallback;

/**
 * 默认头像图片回调接口
 */
class DefaultHeadImageCallBack implements ImageCallback {
    final UserInfoFragment fragment;

    DefaultHeadImageCallBack(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(Object image) {
        // A null result, or any result that is not a Bitmap, such as a drawable, leaves the avatar
        // unchanged.
        if (image == null || !(image instanceof Bitmap)) {
            return;
        }
        Bitmap imageHead = (Bitmap) image;
        fragment.avatarView.setImageBitmap(imageHead);
    }

    @Override
    public void onLoadFailed() {
        fragment.avatarView.setImageBitmap(fragment.resources.loadResBitmap(fragment.activity, "userinfo_default_head.png"));
    }
}
