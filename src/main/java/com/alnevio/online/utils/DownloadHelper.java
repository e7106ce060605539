package com.alnevio.online.utils;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 系统下载管理的查询
 */
public class DownloadHelper {
	private final DownloadManager downloadManager;

	public DownloadHelper(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	/**
	 * 下载的 {已下载字节数, 总字节数, 状态}；查不到时全为 -1
	 */
	public int[] queryDownload(long downloadId) {
		int[] result = new int[] {-1, -1, -1};
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				result[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
}
