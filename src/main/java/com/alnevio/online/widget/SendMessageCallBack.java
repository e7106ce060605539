/*
 * When called, sends the message by passing the send button to the layout's click handler, but
 * only if the input text is not empty.
 */
package com.alnevio.online.widget;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.utils.StringUtils;

class SendMessageCallBack implements CallBack {
	final ChatBottomLayout layout;

	SendMessageCallBack(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onCall() {
		if (!StringUtils.isEmpty(layout.inputEditText.getText().toString()))
			layout.onClick(layout.sendButton);

	}
}
