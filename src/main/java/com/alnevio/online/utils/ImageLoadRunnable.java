package com.alnevio.online.utils;

/**
 * 交付结果：有结果时 onLoadComplete，否则 onLoadFailed
 */
class ImageLoadRunnable implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;
	final Object result;

	ImageLoadRunnable(ImageLoader loader, ImageCallback callback, Object result) {
		this.loader = loader;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		if (result != null) {
			callback.onLoadComplete(result);
		} else {
			callback.onLoadFailed();
		}
	}
}
