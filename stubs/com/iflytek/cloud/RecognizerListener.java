// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): the events of one
// listening session of a SpeechRecognizer.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
