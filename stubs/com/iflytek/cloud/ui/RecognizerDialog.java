// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.ui, not served; the real one is a
// dialog that records from the microphone). show() runs one listening session on a stand-in
// SpeechRecognizer: it hears what a test set with SpeechRecognizer.setSpokenForTest and hands it
// to the listener as the result (or a SpeechError when nothing was spoken), on the main looper.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener target = listener;
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                if (target != null) {
                    target.onResult(result, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (target != null) {
                    target.onError(error);
                }
            }
        });
        // The dialog records by itself: one buffer of microphone audio, then the end of speech.
        byte[] audio = new byte[320];
        recognizer.writeAudio(audio, 0, audio.length);
        recognizer.stopListening();
    }
}
