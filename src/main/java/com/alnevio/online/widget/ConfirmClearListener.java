package com.alnevio.online.widget;

import android.content.DialogInterface;

/**
 * "confirm" in the clear-cache confirmation: shows the popup's progress dialog and clears the
 * cache on a ClearCacheThread, whose CleanCacheFinisher closes the progress dialog.
 */
class ConfirmClearListener implements DialogInterface.OnClickListener {
	final MorePopupWindow popup;

	ConfirmClearListener(MorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		popup.progressDialog.show();
		new ClearCacheThread(popup).start();
	}
}
