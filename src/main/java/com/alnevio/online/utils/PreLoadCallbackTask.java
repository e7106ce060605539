package com.alnevio.online.utils;

/**
 * 加载开始（本地或网络）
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
