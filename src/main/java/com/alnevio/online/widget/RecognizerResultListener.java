package com.alnevio.online.widget;

import com.alnevio.online.utils.LogUtil;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Puts what the dictation dialog heard into the input box at the cursor. The result is iFlytek's
 * JSON: the first candidate word ("w") of each "ws" entry, in order.
 */
class RecognizerResultListener implements RecognizerDialogListener {
	final ChatBottomLayout layout;

	RecognizerResultListener(ChatBottomLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(result.getResultString()).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			LogUtil.logException(e);
			return;
		}
		int start = Math.max(layout.inputEditText.getSelectionStart(), 0);
		layout.inputEditText.getText().insert(start, text);
	}

	@Override
	public void onError(SpeechError error) {
		LogUtil.logDebug("speech: " + error.getErrorCode());
	}
}
