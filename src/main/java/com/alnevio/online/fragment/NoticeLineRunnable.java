package com.alnevio.online.fragment;

import android.view.View;

class NoticeLineRunnable implements Runnable {
	
	final ChatFragment fragment;
	
	NoticeLineRunnable(ChatFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// A notice that fits on one line is hidden, set to single line and marked as read.
		if (fragment.noticeView.getLineCount() == 1) {
			fragment.noticeView.setVisibility(View.GONE);
			fragment.noticeView.setSingleLine();
			fragment.connectManager.updateNoticeMessageRead();
		}
	}
}
