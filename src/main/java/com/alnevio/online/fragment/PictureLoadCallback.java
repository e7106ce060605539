/*
 * Image load callback for the picture page. On completion it hides the loading view, shows a
 * Bitmap as a rounded drawable, and shows a GifDrawable unchanged. A failure is handled as a null
 * result.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.ImageCallback;

class PictureLoadCallback implements ImageCallback {
    final PictureFragment owner;
    /**
     * When non-null, a failed or unrecognised result leaves the current image in place instead of
     * showing image_failed.png.
     */
    final Object          fallback;

    PictureLoadCallback(PictureFragment fragment, Object defaultImage) {
        this.owner = fragment;
        this.fallback = defaultImage;
    }

    public void onLoadStart() {
    }

    public void onLoadFailed() {
        onLoadComplete(null);
    }

    public void onLoadComplete(Object result) {
        owner.loadingView.setVisibility(View.GONE);
        owner.imageView.setClickable(false);
        owner.imageView.setEnabled(true);

        if (result == null) {
            if (fallback == null) {
                owner.imageView.setDrawable(owner.resources.loadDrawable(owner.activity, "image_failed.png"), true);
            }
            return;
        }

        if (result instanceof Bitmap) {
            owner.imageView.setDrawable(BitmapUtils.toRoundedDrawable(owner.activity, (Bitmap) result), true);
            return;
        }
        if (result instanceof GifDrawable) {
            Drawable gifDrawable = (GifDrawable) result;
            owner.imageView.setDrawable(gifDrawable, true);
            return;
        }

        // A result of any other type is treated like a failure.
        if (fallback == null) {
            owner.imageView.setDrawable(owner.resources.loadDrawable(owner.activity, "image_failed.png"), true);
        }
    }
}
