package com.alnevio.online.utils;

/**
 * 本地加载开始
 */
class PreLoadCallbackTask implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;

	PreLoadCallbackTask(ImageLoader loader, ImageCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onLoadStart();
		}
	}
}
