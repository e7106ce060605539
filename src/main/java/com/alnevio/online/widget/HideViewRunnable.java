/*
 * When run, sets the layout's hideView to GONE, which hides it and frees its layout space.
 */
package com.alnevio.online.widget;

import android.view.View;

class HideViewRunnable implements Runnable {
	final ChatBottomLayout layout;

	HideViewRunnable(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.hideView.setVisibility(View.GONE);
	}
}
