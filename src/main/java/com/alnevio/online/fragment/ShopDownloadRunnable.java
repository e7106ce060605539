/*
 * Acts on a shop download request by goods type: graffiti goods are recorded in the local goods
 * database and announced to every chat event listener, while expression goods are fetched with the
 * system DownloadManager unless the file is already on disk. The preference store links each
 * shopId and URL to a download id and maps the id back to type, shop id and URL. Other types are
 * ignored.
 */
package com.alnevio.online.fragment;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.alnevio.SocialManager;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.listener.ChatEventListener;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.type.GoodsType;
import com.alnevio.online.utils.DownloadRequest;
import com.alnevio.online.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

class ShopDownloadRunnable implements Runnable {
	final ShopFragment.JavascriptInterfaceObject jsInterface;
	final int shopType;
	final long shopId;
	final String downloadUrl;
	
	ShopDownloadRunnable(ShopFragment.JavascriptInterfaceObject javascriptInterfaceObject, int shopType, long shopId, String downloadUrl) {
		this.jsInterface = javascriptInterfaceObject;
		this.shopType = shopType;
		this.shopId = shopId;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public void run() {
		final GoodsType goods = GoodsType.fromCode(shopType);
		if (goods == GoodsType.GRAFFIT) {
			
			// The record's last field is an empty string, and the database is closed right after
			// the insert.
			GoodsSqliteHelper helper = new GoodsSqliteHelper(jsInterface.context);
			helper.insert(new DownloadRecord(SocialManager.getLoginUserId(), goods, shopId, ""));
			helper.closeDatabase();
			ArrayList<ChatEventListener> listeners = UserManager.getInstance().getChatEventListeners();
			for (ChatEventListener listener : listeners) {
				listener.onGoodsStatusChanged(goods, shopId, downloadUrl);
			}
			
		} else if (goods == GoodsType.EXPRESSION) {
			// DownloadManager exists from API level 9, so older systems skip expression downloads.
			if (Build.VERSION.SDK_INT >= 9) {
				// The key joins shopId and URL, e.g. shopId 7 and URL u give "down7|u"; 0 is read
				// when nothing is stored.
				long id = jsInterface.preferenceStore.getLong("down"+shopId+"|"+downloadUrl, 0L);
				// The file name is the URL's safe file name plus its extension, checked under
				// downloadDir.
				String file = FileUtils.toSafeFileName(downloadUrl) + "." + FileUtils.getFileExtension(downloadUrl);
				File downPath = new File(StoragePaths.downloadDir + file);
				if(!downPath.exists()){
					DownloadRequest request = new DownloadRequest(Uri.parse(downloadUrl));
					FileUtils.createDirectory(StoragePaths.downloadDir);
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "SocialSdk-Online/package/" + file);
					DownloadManager downloadManager = jsInterface.downloadHelper.getDownloadManager();
					id = downloadManager.enqueue(request);
					// The reverse entries keyed by the new id let code holding only the download
					// id recover shopType, shopId and URL.
					jsInterface.preferenceStore.putLong("down"+shopId+"|"+downloadUrl, id);
					jsInterface.preferenceStore.putInt("down int"+id, shopType);
					jsInterface.preferenceStore.putLong("down long"+id, shopId);
					jsInterface.preferenceStore.putString("down str"+id, downloadUrl);
					// Only a ShopFragment is told, with status 2.
					if (jsInterface.fragment instanceof ShopFragment) {
						((ShopFragment) jsInterface.fragment).notifyHtmlStatus(shopId, shopType, 2);
					}
				}else{
					// With the file present no download runs: the key gets a negative id from
					// Utils.createMsgID, and a completion broadcast on the suffixed action carries
					// the id read earlier (0 if none), the URL, type and shop id.
					jsInterface.preferenceStore.putLong("down"+shopId+"|"+downloadUrl, -Utils.createMsgID(SocialManager.getLoginUserId()));
					Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE + "SocialSdk-Online");
					intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
					intent.putExtra("downUrl", downloadUrl);
					intent.putExtra("shopType", shopType);
					intent.putExtra("shopId", shopId);
					jsInterface.context.sendBroadcast(intent);
				}
			}
		}

	}
}
