package com.alnevio.online.utils;

/**
 * 本地文件不存在
 */
class NotFoundCallbackTask implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;

	NotFoundCallbackTask(ImageLoader loader, ImageCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onLoadFailed();
		}
	}
}
