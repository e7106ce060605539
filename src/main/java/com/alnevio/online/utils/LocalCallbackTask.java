package com.alnevio.online.utils;

/**
 * 网络地址为空
 */
class LocalCallbackTask implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;

	LocalCallbackTask(ImageLoader loader, ImageCallback callback) {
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
