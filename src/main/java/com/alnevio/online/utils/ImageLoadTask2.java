/*
 * Resolves an image URL to a decoded value, either a GifDrawable or a Bitmap, and passes it to the
 * callback through the loader. It checks the loader's memory cache first. When external storage is
 * mounted, it tries a file in the image directory named from the URL, and downloads into that file
 * if the file is absent or cannot be decoded. When storage is not mounted, it decodes straight
 * from a network stream. A non-null result is stored in imageCache, and deliver is called even
 * when the result is null.
 */
package com.alnevio.online.utils;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.config.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ImageLoadTask2 implements Runnable {
	final String url;
	final boolean isGif;
	final ImageLoader loader;
	final ImageCallback callback;

	ImageLoadTask2(ImageLoader loader, String url, boolean isGif, ImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.isGif = isGif;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean isCached = loader.isCached(url, isGif);

		// A cache hit whose lookup returns null falls through to a full load.
		if (isCached) {
			Object data = loader.getCached(url, isGif);
			if (data != null) {
				loader.deliver(callback, data);
				return;
			}
		}

		Object value = null;
		InputStream inputStream = null;
		boolean isSdcardMounted = AppUtils.isSdcardMounted();

		if (isSdcardMounted) {
			String path = StoragePaths.imageDir
					+ FileUtils.toSafeFileName(url);
			File file = new File(path);
			if (file.exists()) {
				if (isGif) {
					try {
						value = new GifDrawable(path);
					} catch (Exception e) {
						// If GIF parsing fails, the one-argument getCached lookup keyed by the
						// file path is tried before a plain bitmap decode.
						value = loader.getCached(path);
					}
				}
				if (value == null) {
					value = BitmapUtil.decodeFile(path);
				}

				if (value == null) {
					inputStream = HttpUtil
							.openStream(url, 1500);
					if (inputStream != null) {

						if (FileUtils.writeStream(path, inputStream) && isGif) {
							try {
								value = new GifDrawable(path);
							} catch (Exception e) {
								value = loader.getCached(path);
							}
						}
						if(value == null){
							value = BitmapUtil.decodeFile(path);
						}

					}
				}

			} else {
				inputStream = HttpUtil
						.openStream(url, 1500);
				if (inputStream != null) {
					if (FileUtils.writeStream(path, inputStream) && isGif) {
						try {
							value = new GifDrawable(path);
						} catch (Exception e) {
							value = loader.getCached(path);
						}
					}
					if(value == null){
						value = BitmapUtil.decodeFile(path);
					}

				}
			}
		}

		// This runs when a download happened but nothing decoded from the file, or when there is
		// no storage. In that case a fresh stream is opened and decoded in memory. If storage is
		// mounted and the download stream could not be opened, this is skipped and null is
		// delivered.
		if ((value == null && inputStream != null) || !isSdcardMounted) {
			try {
				inputStream = HttpUtil.openStream(url, 1500);

				if (isGif) {
					try {
						value = new GifDrawable(inputStream);
					} catch (IOException e) {
						value = loader.getCached(url);
					}
				}
				if(value == null){
					value = BitmapUtils.decodeStream(inputStream);
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ex) {
						LogUtil.logDebug(ex.toString());
					}
				}
			}
		}

		if (value != null) {
			// GIFs get a "gif " key prefix so the same URL can be cached once as a GIF and once as
			// a bitmap.
			String key = isGif ? "gif " + url : url;
			loader.imageCache.put(key, value);
		}
		loader.deliver(callback, value);
	}
}
