package com.alnevio.online.utils;

/**
 * 没有可加载的图片（地址为空或本地文件不存在）：告诉回调加载失败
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
