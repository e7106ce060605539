/*
 * Singleton that plays one voice file at a time through a shared MediaPlayer and keeps list rows
 * in sync by flipping each Message's playing flag and refreshing its adapter. play records the
 * message id and listener, then playFile prepares and starts playback, reporting the start with
 * its duration, or on failure the end plus an error callback. stop releases the player and forgets
 * the tracked messages; release also drops the singleton.
 */
package com.alnevio.online.utils;

import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.alnevio.interfaces.OnSingleVoiceCallListener;
import com.alnevio.online.domain.Message;

public class VoicePlayer {
    VoiceItem nextMessage;

    private Message currentMessage;
    private BaseAdapter adapter;
    private Message lastMessage;
    private BaseAdapter lastAdapter;
    private MediaPlayer player = new MediaPlayer();

    long playId;

    OnSingleVoiceCallListener callback;

    PlayErrorCallback errorCallback;

    private VoicePlayer(){
    }

    private static VoicePlayer instance;

    private MediaPlayer.OnCompletionListener completionListener = new VoicePlayCompletionListener(this);

    private MediaPlayer.OnErrorListener playerErrorListener = new VoiceErrorListener(this);


    public static VoicePlayer getInstance(){
        if(instance==null){
            synchronized (VoicePlayer.class){
                if(instance==null){
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * When playing, the previous message is unmarked and the current one marked, and each adapter
     * is refreshed once if the two differ; either way current becomes the new last.
     */
    void updateViews(boolean playing){
        if(playing){
            if(lastMessage!=null){
                lastMessage.setPlaying(false);
            }
            if(currentMessage!=null){
                currentMessage.setPlaying(true);
            }
            if(lastAdapter!=null){
                lastAdapter.notifyDataSetChanged();
            }
            if(adapter!=null&&adapter!=lastAdapter){
                adapter.notifyDataSetChanged();
            }

        }else{
            if(currentMessage!=null){
                currentMessage.setPlaying(false);
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        lastMessage = currentMessage;
        lastAdapter = adapter;
    }

    public void release(){
        stop();
        instance = null;
    }

    /**
     * Refreshes rows to match msg.isPlaying(): true marks it playing and unmarks the previous
     * message, false unmarks it.
     */
    public synchronized void setCurrent(Message msg, BaseAdapter listAdapter){
        if(msg==null){
            return;
        }
        currentMessage = msg;
        adapter = listAdapter;
        updateViews(msg.isPlaying());
    }

    public synchronized void playFile(String filePath){
        if(StringUtils.isEmpty(filePath)){
            return;
        }
        try {
            if(player==null){
                player = new MediaPlayer();
            }
            // reset() returns a reused player to idle so a new data source can be set; prepare()
            // is synchronous and blocks until the file is ready.
            player.reset();
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(playerErrorListener);
            player.setDataSource(filePath);
            player.prepare();

            if(callback!=null){
                // The duration is in milliseconds and is read after prepare so that it is known.
                callback.onVoiceStart(playId,player.getDuration());
            }

            player.start();
            updateViews(true);
        } catch (Exception e) {
            if(callback!=null){
                callback.onVoiceEnd(playId);
            }
            e.printStackTrace();
            if(errorCallback!=null){
                errorCallback.onPlayError();
            }
        }
    }

    public void play(String filePath, long msgId, OnSingleVoiceCallListener listener) {
        playId = msgId;
        // Set before playFile, because playFile reads playId and callback to report the start or
        // end.
        callback = listener;
        playFile(filePath);
    }

    public synchronized void stop() {
        // Runs before the references are cleared so the current row is unmarked; with no player it
        // returns right after this and keeps them.
        updateViews(false);
        if(player==null){
            return;
        }
        player.stop();
        player.release();
        player = null;
        adapter = null;
        currentMessage = null;
        lastAdapter = null;
        lastMessage = null;
    }
}
