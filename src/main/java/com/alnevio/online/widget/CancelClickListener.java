package com.alnevio.online.widget;

import android.content.DialogInterface;

/**
 * "cancel" in the clear-cache confirmation: closes it and clears nothing.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final MorePopupWindow popup;

	CancelClickListener(MorePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
