package com.alnevio;

import static com.alnevio.SocialTestSupport.find;
import static com.alnevio.SocialTestSupport.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.ChatMessageView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.iflytek.cloud.SpeechRecognizer;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ZXIN.STMTYPE;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChatVoiceTest {

    /** The chat with Bob: hold to talk sends the recording as a voice file; his voice plays on a tap. */
    @Test
    public void holdToTalkSendsTheRecordingAndBobsVoicePlaysOnATap() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        List<String> bobGot = new ArrayList<String>();
        ChatManager bob = bobListens(SocialTestSupport.bobSends("语音聊吧"), bobGot);
        SocialActivity chat = openChatWithBob(game);
        TextView talk = talkButton(chat);
        press(talk);
        assertEquals("松开发送", talk.getText().toString());
        hold(1500);
        touch(talk, MotionEvent.ACTION_UP, 500);
        SocialTestSupport.waitFor(() -> bobGot.size() == 2);
        assertEquals(SocialTestSupport.ALICE + " STREAMPTT", bobGot.get(0));
        assertEquals("按住说话", talk.getText().toString());

        // Bob answers with a voice of 3 s: a tap on its row plays it to the end.
        File answer = new File(Files.createTempDirectory("bob").toFile(), "answer.amr");
        Files.write(answer.toPath(), new byte[4000]);
        String received = new File(StoragePaths.cachePath, "4242_answer.amr").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(received), new ShadowMediaPlayer.MediaInfo(3000, 0));
        bob.sendFileMsg(4242, SocialTestSupport.ALICE, "", 0, answer.getPath(), "", STMTYPE.STREAMPTT, 0, null);
        SocialTestSupport.waitFor(() -> receivedVoice(chat) != null);
        ChatMessageView row = receivedVoice(chat);
        row.getReceiveBubble().performClick();
        SocialTestSupport.idle();
        row = receivedVoice(chat);
        assertTrue(row.getReceiveBubbleImage().getDrawable() instanceof AnimationDrawable);
        hold(3500);
        row = receivedVoice(chat);
        assertFalse(row.getReceiveBubbleImage().getDrawable() instanceof AnimationDrawable);
        server.stop();
    }

    /** The voice button of the chat's input bar: what the user says lands in the input box. */
    @Test
    public void dictationPutsTheSpokenTextIntoTheInputBox() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialTestSupport.bobSends("在吗");
        SocialActivity chat = openChatWithBob(game);
        ChatBottomLayout bottom = inputBar(chat);
        bottom.getInputEditText().setText("好的，");
        bottom.getInputEditText().setSelection(3);

        SpeechRecognizer.setSpokenForTest("明天见");
        ((ViewGroup) bottom.getInputEditText().getParent()).getChildAt(2).performClick();
        SocialTestSupport.idle();
        assertEquals("好的，明天见", bottom.getInputEditText().getText().toString());
        server.stop();
    }

    /** A press released too soon is not sent: the user is told, and its file goes. */
    @Test
    public void aTooShortPressSendsNothing() throws Exception {
        assertNothingSent(talk -> {
            hold(400);
            touch(talk, MotionEvent.ACTION_UP, 500);
            SocialTestSupport.waitFor(() -> "录音时间太短".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** A finger slid up before letting go cancels the recording: nothing is sent, its file goes. */
    @Test
    public void aSlideUpCancelsTheRecording() throws Exception {
        assertNothingSent(talk -> {
            hold(1500);
            touch(talk, MotionEvent.ACTION_MOVE, 480);
            hold(50);
            touch(talk, MotionEvent.ACTION_MOVE, 300);
            touch(talk, MotionEvent.ACTION_UP, 300);
            hold(500);
        });
    }

    /** In the chat with Bob, holds the talk button, lets the finger act, and checks nothing went. */
    static void assertNothingSent(Consumer<View> finger) throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        List<String> bobGot = new ArrayList<String>();
        bobListens(SocialTestSupport.bobSends("语音聊吧"), bobGot);
        SocialActivity chat = openChatWithBob(game);
        TextView talk = talkButton(chat);
        press(talk);
        finger.accept(talk);
        ChatServer.awaitIdle();
        SocialTestSupport.idle();
        assertEquals(0, bobGot.size());
        assertEquals(0, new File(StoragePaths.voiceDir, String.valueOf(SocialTestSupport.ALICE)).list().length);
        server.stop();
    }

    /** Bob's chat client notes the files he gets: "sender type", then the received file. */
    static ChatManager bobListens(ChatManager bob, List<String> got) {
        bob.registerOnFileMessageListener(new OnFileMessageListener() {
            public void processMessage(long msgId, long gid, long snd, String remark, long rcv, boolean needRsp,
                    boolean isAt, STMTYPE type, long sendTime) {
                got.add(snd + " " + type);
            }

            public void processMessageProgress(long msgId, int percent) {
            }

            public void processMessageFailed(long msgId) {
            }

            public void processMessageFinished(long msgId, String path, String url) {
                got.add(path);
            }
        });
        return bob;
    }

    /**
     * Puts the finger on the button and waits until the recorder has begun its file. The button
     * ignores a press within 1.2 s of the last click (ClickUtils), counted in real time, which the
     * looper clock does not move: the last test's clicks are forgotten first.
     */
    static void press(View talk) {
        ClickUtils.reset();
        touch(talk, MotionEvent.ACTION_DOWN, 500);
        File dir = new File(StoragePaths.voiceDir, String.valueOf(SocialTestSupport.ALICE));
        SocialTestSupport.waitFor(() -> dir.list() != null && dir.list().length == 1);
    }

    static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** Lets the looper clock go on by ms, as a finger held down does. */
    static void hold(long ms) {
        long until = SystemClock.uptimeMillis() + ms;
        SocialTestSupport.waitFor(() -> SystemClock.uptimeMillis() >= until);
    }

    static SocialActivity openChatWithBob(UnityPlayerNativeActivity game) {
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).toString().contains("Bob"));
        ListView list = find(home.getWindow().getDecorView(), ListView.class, v -> v.isShown() && v.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return SocialTestSupport.next(home);
    }

    static ChatBottomLayout inputBar(SocialActivity chat) {
        return first(chat.getWindow().getDecorView(), ChatBottomLayout.class);
    }

    /** The talk button, after the bar's left button has switched the bar to talking. */
    static TextView talkButton(SocialActivity chat) {
        ((ViewGroup) inputBar(chat).getChildAt(0)).getChildAt(0).performClick();
        return find(inputBar(chat), TextView.class, v -> "按住说话".equals(v.getText().toString()));
    }

    /** The chat row of a received voice: its bubble shows the voice icon. */
    static ChatMessageView receivedVoice(SocialActivity chat) {
        return find(chat.getWindow().getDecorView(), ChatMessageView.class, v -> v.getReceiveRow().isShown()
                && v.getReceiveBubbleImage().isShown());
    }
}
