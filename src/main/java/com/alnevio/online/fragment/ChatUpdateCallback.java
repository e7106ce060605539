package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

/**
 * Puts a loaded head image into the conversation row whose avatar carries the tag. A row that has
 * scrolled away is left alone; a failed load keeps the row's current image.
 */
class ChatUpdateCallback implements ImageCallback {
    final ChatListFragment fragment;
    final String tag;

    ChatUpdateCallback(ChatListFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onLoadComplete(Object resultData) {
        ImageView view = (ImageView) fragment.listView.findViewWithTag(tag);
        if (view != null && resultData instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resultData);
        }
    }

    @Override
    public void onLoadFailed() {
    }
}
