package com.alnevio.online.utils;

/**
 * 网络加载开始
 */
class NetPreCallbackTask implements Runnable {
	final ImageLoader loader;
	final ImageCallback callback;

	NetPreCallbackTask(ImageLoader loader, ImageCallback callback) {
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
