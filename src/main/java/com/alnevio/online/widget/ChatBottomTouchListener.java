package com.alnevio.online.widget;

import android.view.MotionEvent;
import android.view.View;

class ChatBottomTouchListener implements View.OnTouchListener {
	final ChatBottomLayout layout;

	ChatBottomTouchListener(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ChatBottomLayout.sharedInputEditText = layout.inputEditText;
		// Returning false lets the touched view still handle the event itself.
		layout.setMode(3);
		return false;
	}
}
