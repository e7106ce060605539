package com.alnevio.online.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

/**
 * ImageLoader 的内存缓存，按字节计；挤出的项转入 softCache
 */
class ImageCache extends LruCache<Object, Object> {
	final ImageLoader loader;

	ImageCache(ImageLoader loader, int maxBytes) {
		super(maxBytes);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		if (value instanceof Bitmap) {
			return ((Bitmap) value).getByteCount();
		}
		if (value instanceof Drawable) {
			Drawable d = (Drawable) value;
			return Math.max(1, d.getIntrinsicWidth() * d.getIntrinsicHeight() * 4);
		}
		return 1;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		if (evicted && oldValue != null) {
			loader.softCache.put(key, new SoftReference<Object>(oldValue));
		}
	}
}
