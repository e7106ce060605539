package com.alnevio.online.utils;

import android.app.DownloadManager;
import android.net.Uri;

/**
 * 下载请求
 */
public class DownloadRequest extends DownloadManager.Request {

	public DownloadRequest(Uri uri) {
		super(uri);
	}
}
