/*
 * Handles a shop item on behalf of the shop page's JavascriptInterfaceObject. A graffiti item is
 * recorded as a download task in the goods database and reported to every registered shop item
 * listener. An expression package is queued for download unless its file already exists, in which
 * case a completion broadcast is sent right away. Other types, and expressions on versions before
 * Gingerbread, do nothing.
 */
package com.alnevio.online.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alnevio.SocialManager;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.constant.CacheDirs;
import com.alnevio.online.core.AppContext;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadTask;
import com.alnevio.online.listener.ShopItemListener;
import com.alnevio.online.type.ChatBottomType;
import com.alnevio.online.utils.CompatDownloadRequest;
import com.alnevio.online.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

class ShopDownloadTask implements Runnable {
    final ShopFragment.JavascriptInterfaceObject owner;
    final int                                    type;
    final long                                   shopId;
    final String                                 url;

    ShopDownloadTask(ShopFragment.JavascriptInterfaceObject jsInterface, int type, long shopID, String downloadUrl) {
        this.owner = jsInterface;
        this.type = type;
        this.shopId = shopID;
        this.url = downloadUrl;
    }

    public void run() {
        ChatBottomType shoptype = ChatBottomType.fromValue(this.type);
        if (shoptype == ChatBottomType.GRAFFIT) {
            GoodsSqliteHelper goodsSqliteHelper = new GoodsSqliteHelper(owner.context);
            DownloadTask downloadTask = new DownloadTask(SocialManager.getLoginUserId(), shoptype, this.shopId, "");
            goodsSqliteHelper.insert(downloadTask);
            // The helper is closed right after the single insert.
            goodsSqliteHelper.close();
            for (ShopItemListener itemListener : (ArrayList<ShopItemListener>) AppContext.getInstance().getShopItemListeners()) {
                itemListener.onStatusChanged(shoptype, shopId, this.url);
            }
        } else if (shoptype == ChatBottomType.EXPRESSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Download ids are stored per shop id and url. For shop 42 the key is "down42|"
            // followed by the url, and the default 0 means no id has been stored yet.
            long downloadId = this.owner.localStore.getLong("down" + this.shopId + "|" + this.url, 0L);
            // The local name is the url made safe as a file name plus the url's extension, so the
            // same url always maps to the same file in the expression directory.
            String fileName = FileUtils.toSafeFileName(this.url) + "." + FileUtils.getFileExtension(url);
            File file = new File(CacheDirs.expressionDir + fileName);
            if (!file.exists()) {
                CompatDownloadRequest request = new CompatDownloadRequest(Uri.parse(url));
                FileUtils.ensureDirectory(CacheDirs.expressionDir);
                request.setDestinationInExternalPublicDir("SocialSdk-Online/package", fileName);
                downloadId = this.owner.downloadHelper.getDownloadManager().enqueue(request);
                // Four keys link the download. The shop key maps to the new id, and "down int",
                // "down long" and "down str" followed by the id map back to the type, shop id and
                // url, so the item can be found from the id alone.
                this.owner.localStore.putLong("down" + this.shopId + "|" + this.url, downloadId);
                this.owner.localStore.putInt("down int" + downloadId, this.type);
                this.owner.localStore.putLong("down long" + downloadId, this.shopId);
                this.owner.localStore.putString("down str" + downloadId, this.url);
                // Only a ShopFragment owner is told to redraw the item, with state 2.
                if (this.owner.fragment instanceof ShopFragment) {
                    ((ShopFragment) this.owner.fragment).refreshItemState(this.shopId, 2, this.type);
                }
            } else {
                // file already present: report the download as complete right away
                this.owner.localStore.putLong("down" + this.shopId + "|" + this.url, -Utils.createMsgID(SocialManager.getLoginUserId()));
                Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETESocialSdk-Online");
                // extra_download_id carries the id read before the key was overwritten, or 0 if
                // none was stored.
                intent.putExtra("extra_download_id", downloadId);
                intent.putExtra("downUrl", this.url);
                intent.putExtra("shopType", this.type);
                intent.putExtra("shopId", this.shopId);
                this.owner.context.sendBroadcast(intent);
            }
        }
    }
}
