/*
 * Send action for ChatBottomLayout: when the input field holds text, it runs the layout's click
 * handling as if the send button had been pressed.
 */
package com.alnevio.online.widget;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.utils.StringUtils;

class SendCallBack implements CallBack {

	final ChatBottomLayout layout;

	SendCallBack(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onCall() {
		if (!StringUtils.isEmpty(layout.inputEditText.getText().toString())) {
			layout.onClick(layout.sendButton);
		}
	}
}
