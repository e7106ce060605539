/*
 * Records microphone audio as 8 kHz 16-bit mono PCM into a file named after a new message id,
 * feeding the same bytes to a speech recognizer set up to take externally written audio.
 * startSpeech stores the listener and starts a StartTask thread. record blocks its thread in a
 * read loop until stopped turns true, which stopSpeech and destroy set. stopSpeech then stops
 * listening, cancels the pending timeout task and, when asked to send, hands the message id and
 * tick count to a VoiceSendThread. UI callbacks are posted through a main-looper Handler.
 */
package com.alnevio.online.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.interfaces.OnSpeechListener;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechUtils {

    private Context context;

    SpeechRecognizer recognizer;
    /**
     * Recognized text collects here; record replaces it with a fresh buffer at each start.
     */
    StringBuffer resultBuffer = new StringBuffer();
    Handler handler ;
    OnSpeechListener listener;
    BuiltConnectManager connectManager;
    long grpId = 0;
    boolean grp = false;
    String roleId;
    long msgId;

    /**
     * Reset by record; stopSpeech passes its value to the send thread.
     */
    int tickCount = 0;

    int silenceCount = 0;

    public SpeechUtils(Context cxt) {
        context = cxt;
        handler = new Handler(Looper.getMainLooper());
        initRecognizer();
    }

    private void initRecognizer(){
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");

        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        //设置听写参数
        recognizer.setParameter("params", null);
        // appid 验证, 请按开发者页面中的 appid 内容填写
        String appId = "YOUR_IFLYTEK_APP_ID";
        recognizer.setParameter("appid", appId);

        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");

        recognizer.setParameter("vad_bos", "4000");

        recognizer.setParameter("vad_eos", "1000");

        //设置标点符号,默认：1（有标点）
        recognizer.setParameter("asr_ptt", "1");

        recognizer.setParameter("asr_nomatch_error","false");
        recognizer.setParameter("keep_alive","1");

        // 音频由外部写入
        recognizer.setParameter("audio_source","-1");

        // Matches the 8000 Hz rate record captures at, since the recognizer receives those raw
        // bytes through writeAudio.
        recognizer.setParameter("sample_rate","8000");
    }

    private Runnable timeoutTask = new SpeechTimeoutTask(this);

    private InitListener initListener = new SpeechInitListener(this);

    RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

    /**
     * Joins every "w" value from each "cw" array of each "ws" entry in order; for example
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives 你好. On a parse error the text gathered
     * so far is returned.
     */
    static String parseResult(String jsonString){
        StringBuilder builder = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            JSONObject obj =new JSONObject(tokener);
            JSONArray array = obj.getJSONArray("ws");
            for(int i=0;i<array.length();i++){
                JSONObject wsObj = array.getJSONObject(i);
                JSONArray cwArray = wsObj.getJSONArray("cw");
                for(int j=0;j<cwArray.length();j++){
                    JSONObject cwObj = cwArray.getJSONObject(j);
                    String w = cwObj.getString("w");
                    builder.append(w);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    String filePath;

    /**
     * Blocks until stopped is set, so it must run off the main thread. It needs
     * setBuiltConnectManager first, because the message id comes from the SDK user id.
     */
    public void record() {
        msgId = Utils.createMsgID(connectManager.getSdkUserId());
        filePath = StoragePaths.voiceDir + "/" + msgId + ".pcm";
        File file = new File(filePath);
        FileOutputStream fos = null;
        AudioRecord recorder = null;
        int frequency = 8000;
        int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        boolean failed = false;
        try {
            FileUtils.createFile(filePath);
            fos = new FileOutputStream(file);//建立一个可存取字节的文件

            // The buffer is the minimum AudioRecord size for these settings; each read fills at
            // most that many bytes, which go to both the file and the recognizer.
            int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,frequency, channelConfiguration, audioEncoding, bufferSize);

            byte[] buffer = new byte[bufferSize];
            recorder.startRecording();//开始录制
            resultBuffer = new StringBuffer();
            recognizer.startListening(recognizerListener);
            if (listener != null) {
                handler.post(new StartCallbackTask(this));
            }
            // Flags and counters are reset only after recording and listening start, and the
            // timeout task first runs one second later.
            stopped = false;
            tickCount = 0;
            silenceCount = 0;
            handler.postDelayed(timeoutTask, 1000);
            while (!stopped) {
                //一直处于录制状态，直到停止
                int bufferReadResult = recorder.read(buffer, 0, bufferSize);//实际读取的数据长度
                // -3 is AudioRecord.ERROR_INVALID_OPERATION; breaking here ends recording normally
                // and keeps the file written so far.
                if(-3 == bufferReadResult){
                    //-3麦克风没有权限
                    break;
                }
                fos.write(buffer, 0, bufferReadResult);
                recognizer.writeAudio(buffer, 0, bufferReadResult);
            }
            recorder.stop();//录制结束

        } catch (Exception e) {
            failed = true;
            LogUtil.logDebug("SpeechUtils record error");
            if (listener != null) {
                handler.post(new ErrorCallbackTask(this));
            }
        }finally {
            if(recorder!=null) {
                try {
                    recorder.release();//释放录制资源
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(fos!=null) {
                try {
                    fos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // On an exception the recognizer session is cancelled and the partial PCM file
            // deleted; the recorder and stream are released first either way.
            if(failed){
                recognizer.cancel();
                FileUtils.deleteRecursively(filePath);
            }
        }
    }

    boolean stopped = true;

    /**
     * Ends any recording loop, then destroys the recognizer, which is created only in the
     * constructor.
     */
    public void destroy(){
        stopped = true;
        recognizer.stopListening();
        recognizer.destroy();
    }

    public void setBuiltConnectManager(BuiltConnectManager conn) {
        connectManager = conn;
    }

    public void setGrpId(long id, boolean isGroup) {
        grpId = id;
        grp = isGroup;
    }

    public void setRoleId(String id) {
        roleId = id;
    }

    public void startSpeech(OnSpeechListener listener){
        this.listener = listener;
        new StartTask(this).start();
    }

    public void stopSpeech(final boolean send, final OnResultCallBack callBack){

        stopped = true;
        recognizer.stopListening();
        handler.removeCallbacks(timeoutTask);

        // msgId and tickCount are copied before the thread starts, so a new record call can't
        // change what is sent.
        final long msgID = msgId;
        final long kt = tickCount;
        if(send) {
            new VoiceSendThread(this, msgID, callBack, kt).start();
        }
    }
}
