/*
 * Hides the ChatFragment's bulletin view when run, with no check of its current state.
 */
package com.alnevio.online.fragment;

import android.view.View;

class HideNoticeRunnable implements Runnable {
	final ChatFragment fragment;
	
	HideNoticeRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.bulletinView.setVisibility(View.GONE);
	}
}
