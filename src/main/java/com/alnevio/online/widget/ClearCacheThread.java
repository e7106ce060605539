package com.alnevio.online.widget;

import com.alnevio.SocialManager;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.FileUtils;

import java.io.File;

/**
 * Runs off the UI thread; only the final UI refresh is posted back to it.
 */
class ClearCacheThread extends Thread {
	final MorePopupWindow owner;

	public ClearCacheThread(MorePopupWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		File tmp = new File(StoragePaths.baseDir);
		File[] listFiles = tmp.listFiles();
		if (listFiles != null) {
			for (File f : listFiles) {
				String fileName = f.getName();
				// Only the ImageCache folder and the folder named after the logged-in user id are
				// removed. listFiles is null when the directory is missing.
				if ("ImageCache".equals(fileName.trim()) || (SocialManager.getLoginUserId() + "").equals(fileName.trim())) {
					FileUtils.deleteRecursively(StoragePaths.baseDir + "/" + fileName);
				}
			}
		}

		// 清理个人消息
		MessageSqLiteHelper helper = new MessageSqLiteHelper(owner.activity);
		helper.deleteUserMessages(SocialManager.getLoginUserId());
		helper.closeDatabase();

		// 清理聊天缓存
		ConnectManager connectManager = ConnectManager.getInstance();
		if (connectManager != null) {
			connectManager.setSystemMessage(null);
			connectManager.setDynamicMessage(null);
			connectManager.setNoticeMessage(null);
			connectManager.getChatMsgHashMap().clear();
			connectManager.getChatMsgNumHashMap().clear();
			connectManager.getChatGroupMsgHashMap().clear();
			connectManager.getChatGroupMsgNumHashMap().clear();
		}

		// Views may only be changed on the UI thread, so the refresh is posted there.
		owner.activity.runOnUiThread(new CleanCacheFinisher(owner, connectManager));
	}
}
