// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served; the real one sends the
// audio to iFlytek's cloud). This recognizer does no recognition: a test says what was spoken with
// setSpokenForTest(text); when a session is stopped the recognizer hands back that text as one
// result in iFlytek's JSON shape ({"ws":[{"cw":[{"w":"..."}]}, ...]}, one "ws" per character), or
// SpeechError NO_SPEECH when nothing was spoken or no audio was written. Callbacks run on the main
// looper; isListening() stays true until the last one has run, as with the real SDK.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static volatile String spokenText;

    /** What the next stopped sessions "heard"; null or "" means silence. */
    public static void setSpokenForTest(String text) {
        spokenText = text;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private volatile boolean listening;
    private volatile int session;
    private long audioBytes;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** "params" with null clears every parameter; any other null value removes its key. */
    public synchronized boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener l) {
        listener = l;
        listening = true;
        audioBytes = 0;
        final int id = ++session;
        final RecognizerListener target = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == session && target != null) {
                    target.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        if (!listening) {
            return SpeechError.NO_SPEECH;
        }
        audioBytes += length;
        return 0;
    }

    /** Ends the session; the result (or error) follows on the main looper. */
    public synchronized void stopListening() {
        if (!listening || listener == null) {
            listening = false;
            return;
        }
        final int id = session;
        final RecognizerListener target = listener;
        final String text = audioBytes > 0 ? spokenText : null;
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != session) {
                    return;
                }
                target.onEndOfSpeech();
                if (text == null || text.length() == 0) {
                    target.onError(new SpeechError(SpeechError.NO_SPEECH, "no speech"));
                } else {
                    target.onResult(new RecognizerResult(toJson(text)), true);
                }
                listening = false;
            }
        });
    }

    /** Ends the session without any callback. */
    public synchronized void cancel() {
        session++;
        listener = null;
        listening = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    static String toJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, 1);
                JSONObject cw = new JSONObject();
                cw.put("w", text.substring(i, end));
                cw.put("sc", 0);
                JSONObject wsItem = new JSONObject();
                wsItem.put("bg", 0);
                wsItem.put("cw", new JSONArray().put(cw));
                ws.put(wsItem);
                i = end;
            }
            JSONObject result = new JSONObject();
            result.put("sn", 1);
            result.put("ls", true);
            result.put("ws", ws);
            return result.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
