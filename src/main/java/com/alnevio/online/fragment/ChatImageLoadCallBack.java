/*
 * Takes the result of an image load for a chat message and puts it into the ImageView found by
 * viewTag in the fragment's message list view. Bitmaps and GifDrawables are shown, and imageKey is
 * passed to the adapter's removeLoadingUrl. Any other result, including null, shows the
 * load_failed_two.png image and calls addLoadingUrl, unless isSilent is set. onLoadFailed shows a
 * resource bitmap loaded by imageUrl.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.utils.ImageCallback;

/**
 * 聊天界面图片加载回调
 */
class ChatImageLoadCallBack implements ImageCallback {
    final ChatFragment fragment;
    final String viewTag;
    final String imageUrl;
    final String imageKey;
    final boolean isSilent;

    ChatImageLoadCallBack(ChatFragment fragment, String viewTag, String imageUrl, String imageKey, boolean isSilent) {
        this.fragment = fragment;
        this.viewTag = viewTag;
        this.imageUrl = imageUrl;
        this.imageKey = imageKey;
        this.isSilent = isSilent;
    }

    @Override
    public void onLoadComplete(Object image) {
        ImageView view = (ImageView) fragment.messageListView.findViewWithTag(viewTag);
        //已经加载完成，但是页面的view已经回收无法找到了，这里找不到对应的view就直接不需要进行任何操作了。
        if (view == null) return;

        Bitmap bitmap = null;
        if (image != null) {
            if (image instanceof Bitmap) {
                fragment.messageAdapter.removeLoadingUrl(imageKey);
                bitmap = (Bitmap) image;
            } else if (image instanceof GifDrawable) {
                fragment.messageAdapter.removeLoadingUrl(imageKey);
                view.setImageDrawable((GifDrawable) image);
                // A GIF is set as a drawable, so it returns before the setImageBitmap call at the
                // end.
                return;
            } else {
                // A silent load leaves the view unchanged and does not record imageKey.
                if (isSilent) return;
                fragment.messageAdapter.addLoadingUrl(imageKey);
                bitmap = fragment.resources.loadResBitmap(fragment.activity, "load_failed_two.png");
            }
        } else {
            if (isSilent) return;
            fragment.messageAdapter.addLoadingUrl(imageKey);
            bitmap = fragment.resources.loadResBitmap(fragment.activity, "load_failed_two.png");
        }
        view.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed() {
        ImageView view = (ImageView) fragment.messageListView.findViewWithTag(viewTag);
        //已经加载完成，但是页面的view已经回收无法找到了，这里找不到对应的view就直接不需要进行任何操作了。
        if (view == null) return;

        // Here the resource name is imageUrl itself, not the fixed failure image used in
        // onLoadComplete.
        view.setImageBitmap(fragment.resources.loadResBitmap(fragment.activity, imageUrl));
    }
}
