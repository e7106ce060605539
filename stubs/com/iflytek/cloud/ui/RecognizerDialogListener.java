// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.ui, not served): what the dictation
// dialog heard, or why it heard nothing.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
