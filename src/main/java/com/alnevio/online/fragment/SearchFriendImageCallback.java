/*
 * Fills the head image of one search result row. A placeholder appears when loading starts, and
 * only a Bitmap result replaces it.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

class SearchFriendImageCallback implements ImageCallback {
    final SearchFriendFragment owner;
    final ImageView            imageView;

    SearchFriendImageCallback(SearchFriendFragment fragment, ImageView view) {
        this.owner = fragment;
        this.imageView = view;
    }

    public void onLoadStart() {
        // Both callbacks do nothing when the row's view is null.
        if (imageView != null) {
            imageView.setImageBitmap(owner.resources.loadResBitmap(owner.activity, "head_loading.png"));
        }
    }

    public void onLoadComplete(Object result) {
        // Results of any other type are ignored.
        if (imageView != null && (result instanceof Bitmap)) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * A head that cannot be loaded keeps the placeholder.
     */
    public void onLoadFailed() {
    }
}
