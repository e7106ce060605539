/*
 * Collapses the bulletin view only when its text takes one line: it hides the view, sets
 * single-line mode and marks the notice as read, while longer notices stay visible.
 */
package com.alnevio.online.fragment;

import android.view.View;

class NoticeLineRunnable implements Runnable {
	
	final ChatFragment fragment;
	
	NoticeLineRunnable(ChatFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.bulletinView.getLineCount() == 1) {
			fragment.bulletinView.setVisibility(View.GONE);
			fragment.bulletinView.setSingleLine();
			fragment.connectManager.updateNoticeMessageRead();
		}
	}
}
