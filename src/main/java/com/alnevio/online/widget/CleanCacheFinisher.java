/*
 * Finishes a cache cleanup on the popup's behalf: when a ConnectManager was given it refreshes the
 * chat list, then it closes the popup's progress dialog if one exists and shows a short localized
 * completion toast in the popup's activity.
 */
package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.LocaleStrings;

class CleanCacheFinisher implements Runnable {
    final MorePopupWindow holder; final ConnectManager connectManager;
    CleanCacheFinisher(MorePopupWindow holder, ConnectManager connectManager) {
        this.holder = holder;
        this.connectManager = connectManager;
    }
    @Override
    public void run() {
        if (this.connectManager != null) {
            this.connectManager.updateChatList();
        }
        if (holder.progressDialog != null) {
            holder.progressDialog.dismiss();
        }
        Toast.makeText(holder.activity, LocaleStrings.getString("cleanup_complete"), Toast.LENGTH_SHORT).show();
    }
}
