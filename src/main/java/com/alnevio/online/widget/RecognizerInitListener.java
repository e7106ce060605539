package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.online.utils.LocaleStrings;
import com.iflytek.cloud.InitListener;

/**
 * Told when the speech recognizer is ready; a code other than 0 means it cannot be used.
 */
class RecognizerInitListener implements InitListener {
	final ChatBottomLayout layout;

	RecognizerInitListener(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onInit(int code) {
		if (code != 0) {
			Toast.makeText(layout.getContext(), LocaleStrings.getString("failed"), Toast.LENGTH_SHORT).show();
		}
	}
}
