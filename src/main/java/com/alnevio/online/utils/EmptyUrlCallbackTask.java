package com.alnevio.online.utils;

/**
 * 地址为空
 */
class EmptyUrlCallbackTask implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;

	EmptyUrlCallbackTask(ImageLoader loader, ImageCallback callback) {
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
