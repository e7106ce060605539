package com.alnevio.online.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alnevio.SocialManager;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.listener.ChatEventListener;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.GoodsType;
import com.alnevio.online.utils.DownloadHelper;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.StringUtils;

/**
 * The completion handler of the shop's downloads (ShopDownloadRunnable): the system's
 * ACTION_DOWNLOAD_COMPLETE for a download it queued (type, shop id and URL kept under the
 * download id), or its own broadcast when the file was already there. The goods are recorded
 * for the user and announced to the chat event listeners (the shop page, the chat panels).
 * SocialService registers it while the library is in use.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
	public static final String ACTION_FILE_PRESENT = DownloadManager.ACTION_DOWNLOAD_COMPLETE + "SocialSdk-Online";

	public static DownloadCompleteReceiver register(Context context) {
		DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The download manager, another process, sends the first; the file-present one is the app's own.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
			context.registerReceiver(receiver, new IntentFilter(ACTION_FILE_PRESENT), Context.RECEIVER_NOT_EXPORTED);
		} else {
			filter.addAction(ACTION_FILE_PRESENT);
			context.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		int shopType;
		long shopId;
		String url;
		if (ACTION_FILE_PRESENT.equals(intent.getAction())) {
			shopType = intent.getIntExtra("shopType", 0);
			shopId = intent.getLongExtra("shopId", 0);
			url = intent.getStringExtra("downUrl");
		} else {
			GlobalDataStore store = GlobalDataStore.getInstance(context);
			url = store.getString("down str" + id, "");
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Not a shop download, or one that failed.
			if (StringUtils.isEmpty(url)
					|| new DownloadHelper(downloadManager).queryDownload(id)[2] != DownloadManager.STATUS_SUCCESSFUL) {
				return;
			}
			shopType = store.getInt("down int" + id, 0);
			shopId = store.getLong("down long" + id, 0);
		}
		GoodsType goods = GoodsType.fromCode(shopType);
		GoodsSqliteHelper helper = new GoodsSqliteHelper(context);
		helper.insert(new DownloadRecord(SocialManager.getLoginUserId(), goods, shopId, url));
		helper.closeDatabase();
		for (ChatEventListener listener : UserManager.getInstance().getChatEventListeners()) {
			listener.onGoodsStatusChanged(goods, shopId, url);
		}
	}
}
