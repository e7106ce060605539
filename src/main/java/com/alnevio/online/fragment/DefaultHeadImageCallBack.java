package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.utils.ImageCallBack;

/**
 * 默认头像图片回调接口
 */
class DefaultHeadImageCallBack implements ImageCallBack {
    final UserInfoFragment fragment;

    DefaultHeadImageCallBack(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object image) {
        // Null or any non-Bitmap result is ignored, which keeps whatever head image is already
        // shown.
        if (image == null || !(image instanceof Bitmap)) {
            return;
        }
        Bitmap imageHead = (Bitmap) image;
        fragment.headImage.setImageBitmap(imageHead);
    }

    @Override
    public void onFailed() {
        // A failed load falls back to the bundled default head.
        fragment.headImage.setImageBitmap(fragment.resources.loadBitmap(fragment.activity, "userinfo_default_head.png"));
    }
}
