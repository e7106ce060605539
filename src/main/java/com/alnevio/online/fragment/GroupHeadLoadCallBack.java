package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts the group's head into the details screen; without one the loading head stays.
 */
class GroupHeadLoadCallBack implements ImageCallback {
    final GroupDetailsFragments fragment;

    GroupHeadLoadCallBack(GroupDetailsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(Object resultData) {
        if (resultData instanceof Bitmap) {
            fragment.headImage.setImageBitmap((Bitmap) resultData);
        }
    }

    @Override
    public void onLoadFailed() {
        fragment.headImage.setImageBitmap(fragment.resources.loadResBitmap(fragment.activity, "group_head_loading.png"));
    }
}
