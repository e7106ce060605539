package com.alnevio.online.utils;

/**
 * 图片加载回调，ImageLoader 在主线程调用
 */
public interface ImageCallback {
	/**
	 * 开始加载（后台加载提交前调用）
	 */
	default void onLoadStart() {
	}

	/**
	 * 加载完成，resultData 为 Bitmap 或 GifDrawable
	 */
	void onLoadComplete(Object resultData);

	/**
	 * 地址为空、文件不存在或加载失败
	 */
	void onLoadFailed();
}
