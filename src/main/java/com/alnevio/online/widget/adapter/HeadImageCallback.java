/*
 * Receives the result of an asynchronous head image load for one image view in UserGridAdapter.
 * Both success and failure are ignored when the target is the adapter's current add or move button
 * view, so a late result can't replace those buttons' drawables. Otherwise a Bitmap result is set
 * on the view, and a failure shows head_loading.png.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

class HeadImageCallback implements ImageCallback {
    final UserGridAdapter owner;

    HeadImageCallback(UserGridAdapter adapter, ImageView view) {
        owner = adapter;
        target = view;
    }

    final ImageView target;

    @Override
    public void onLoadComplete(Object resultData) {
        if (owner.moveButtonView == target) {
            return;
        }
        if (owner.addButtonView == target) {
            return;
        } else if (resultData != null && resultData instanceof Bitmap) {
            target.setImageBitmap((Bitmap) resultData);
        }
    }

    @Override
    public void onLoadFailed() {
        if (owner.moveButtonView == target) {
            return;
        }
        if (owner.addButtonView == target) {
            return;
        } else {
            //加载失败时显示默认头像
            target.setImageBitmap(owner.imageManager.loadResBitmap(owner.activity, "head_loading.png"));
        }
    }
}
