/*
 * Background job that loads one local image for ImageLoader. It rechecks the cache, decodes the
 * file, caches any result and passes it, null included, to ImageLoader.deliver for the main
 * thread.
 */
package com.alnevio.online.utils;

import com.alnevio.libs.gif.GifDrawable;

class ImageLoadTask implements Runnable {

    final ImageLoader loader;

    final String path;
    final ImageCallback callback;
    final boolean gif;

    ImageLoadTask(ImageLoader loader, String path, boolean gif, ImageCallback callback){
        this.loader = loader;
        this.path = path;
        this.gif = gif;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Checked again here because an earlier queued task for the same path may already have
        // filled the cache.
        boolean hasCached = loader.isCached(path, gif);
        Object obj = null;
        if (hasCached) {
            obj = loader.getCached(path, gif);
            if (obj != null) {
                loader.deliver(callback, obj);
                return;
            }
        }
        if (gif) {
            try {
                obj = new GifDrawable(path);
            } catch (Exception err) {
                obj = loader.getCached(path);
            }
        }
        // 不是 GIF 或 GIF 加载失败时按普通图片解码
        if (obj == null) {
            obj = BitmapUtil.decodeFile(path);
        }
        if (obj != null) {
            String eventKey = path;
            // GIF requests are cached under the "gif " prefix even when the object ended up a
            // bitmap, matching what getCached(path, true) looks up.
            if (gif) {
                eventKey = "gif " + path;
            }
            loader.imageCache.put(eventKey, obj);
        }
        loader.deliver(callback, obj);
    }
}
