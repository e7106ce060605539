package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.interfaces.OnMessageListener;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.interfaces.OnSpeechListener;
import com.alnevio.interfaces.OnStartVoiceChatListener;
import com.alnevio.interfaces.OnVoiceCallBackListener;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.SpeechUtils;
import com.alnevio.server.SocialServer;
import com.iflytek.cloud.SpeechRecognizer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ZXIN.GameType;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.STMTYPE;
import ZXIN.TerminalInfo;
import ZXIN.UserGameDetailData;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class InGameChatTest {

    /**
     * The game's texts through its in-game chat: the area's hall (found and joined at sign-in),
     * its team group and a player by role id; Bob's hall text reaches the game's listener.
     */
    @Test
    public void gameSendsHallTeamAndPrivateTextsAndHearsBob() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        List<String> heard = new ArrayList<String>();
        BuiltConnectManager chat = startInGameChat(game, heard);
        long hall = chat.getCurGroupId();

        List<String> bobGot = new ArrayList<String>();
        ChatManager bob = bobInGame(hall, bobGot);
        bob.sendMsg(1, 0, "bob-role", hall, "大厅有人吗", 1, null);
        SocialTestSupport.waitFor(() -> heard.size() == 1);
        assertEquals(hall + " bob-role: 大厅有人吗", heard.get(0));

        List<String> results = new ArrayList<String>();
        chat.sendHallMsg("我在", result(results, "hall"));
        chat.setTeamsGrpId(777);
        bob.joinGroup(777, null);
        ChatServer.awaitIdle();
        chat.sendTeamMsg("集合", result(results, "team"));
        chat.sendMsg("私聊", "bob-role", result(results, "private"));
        SocialTestSupport.waitFor(() -> results.size() == 3 && bobGot.size() == 3);
        assertEquals(Arrays.asList("hall sent", "team sent", "private sent"), results);
        assertEquals(Arrays.asList(hall + " 1001 alice-role: 我在", "777 1001 alice-role: 集合", "0 1001 alice-role: 私聊"),
                bobGot);
        chat.stop();
        server.stop();
    }

    /**
     * A speech message to the hall: the game hears the recognised text and the length, Bob gets
     * the recording as a voice file (WAV, 8 kHz mono 16-bit); Bob's voice reaches the game.
     */
    @Test
    public void gameSendsASpeechMessageAndGetsBobsVoice() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        List<String> heard = new ArrayList<String>();
        BuiltConnectManager chat = startInGameChat(game, heard);
        long hall = chat.getCurGroupId();
        List<String> bobGot = new ArrayList<String>();
        ChatManager bob = ChatVoiceTest.bobListens(bobInGame(hall, new ArrayList<String>()), bobGot);

        microphone();
        SpeechRecognizer.setSpokenForTest("今晚八点集合");
        SpeechUtils speech = chat.getHallSpeechUtils();
        List<String> spoken = new ArrayList<String>();
        speech.startSpeech(new OnSpeechListener() {
            public void onSpeechStart() {
                spoken.add("start");
            }

            public void onSpeechError() {
                spoken.add("error");
            }

            public void onSpeechResult(long durationMs, String text) {
                spoken.add(durationMs + " " + text);
            }
        });
        SocialTestSupport.waitFor(() -> spoken.size() == 1);
        ChatVoiceTest.hold(2500);
        List<String> results = new ArrayList<String>();
        speech.stopSpeech(true, result(results, "speech"));
        SocialTestSupport.waitFor(() -> results.size() == 1 && bobGot.size() == 2);
        // The length is the recording's, counted in whole seconds of the clock.
        assertEquals("start", spoken.get(0));
        assertTrue(spoken.get(1), spoken.get(1).matches("[12]000 今晚八点集合"));
        assertEquals(Arrays.asList("speech sent"), results);
        assertEquals(SocialTestSupport.ALICE + " STREAMPTT", bobGot.get(0));
        // The header: RIFF size, PCM, mono, 8000 Hz, 16000 bytes/s, 2-byte frames, 16 bits, data size.
        byte[] wav = Files.readAllBytes(new File(bobGot.get(1)).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF WAVEfmt  data", new String(wav, 0, 4, "US-ASCII") + " " + new String(wav, 8, 8, "US-ASCII")
                + " " + new String(wav, 36, 4, "US-ASCII"));
        assertEquals(Arrays.asList(wav.length - 8, 1, 1, 8000, 16000, 2, 16, wav.length - 44),
                Arrays.asList(header.getInt(4), (int) header.getShort(20), (int) header.getShort(22), header.getInt(24),
                        header.getInt(28), (int) header.getShort(32), (int) header.getShort(34), header.getInt(40)));
        assertTrue(wav.length > 44 + 16 * 1000);

        File answer = new File(Files.createTempDirectory("bob").toFile(), "answer.amr");
        Files.write(answer.toPath(), new byte[100]);
        bob.sendFileMsg(4343, 0, "bob-role", hall, answer.getPath(), "", STMTYPE.STREAMPTT, 1, null);
        SocialTestSupport.waitFor(() -> heard.size() == 1);
        assertEquals(hall + " bob-role: voice of 100 bytes", heard.get(0));
        chat.stop();
        server.stop();
    }

    /**
     * Voice chat: the game joins a voice group and each voice Bob sends there is played, the game
     * told of it while its listener is registered.
     */
    @Test
    public void voiceChatPlaysBobsVoice() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        BuiltConnectManager chat = startInGameChat(game, new ArrayList<String>());
        ChatManager bob = bobInGame(chat.getCurGroupId(), new ArrayList<String>());
        List<String> voice = new ArrayList<String>();
        OnVoiceCallBackListener listener = new OnVoiceCallBackListener() {
            public void onVoiceStart(long msgId, String extra, int durationMs) {
                voice.add("start " + msgId + " " + extra + " " + durationMs);
            }

            public void onVoiceEnd(long msgId) {
                voice.add("end " + msgId);
            }

            public void onAllVoiceEnd() {
                voice.add("all end");
            }
        };
        chat.registerOnVoiceCallBackListener(listener);
        chat.startVoiceChat(888, new OnStartVoiceChatListener() {
            public void onSuccessed(long grpId) {
                voice.add("joined " + grpId);
            }

            public void onFailed(String error) {
                voice.add(error);
            }
        });
        bob.joinGroup(888, null);
        SocialTestSupport.waitFor(() -> voice.size() == 1);

        File bobVoice = new File(Files.createTempDirectory("bob").toFile(), "bob.amr");
        Files.write(bobVoice.toPath(), new byte[100]);
        File received = new File(StoragePaths.cachePath, "4242_bob.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(received.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        bob.sendFileMsg(4242, 0, "bob-role", 888, bobVoice.getPath(), "", STMTYPE.STREAMPTT, 0, null);
        SocialTestSupport.waitFor(() -> voice.size() == 4);
        assertEquals(Arrays.asList("joined 888", "start 4242 bob-role 1500", "end 4242", "all end"), voice);
        assertFalse(received.exists());

        // Once the game unregisters its listener, the next voice plays without telling it.
        chat.unRegisterOnVoiceCallBackListener(listener);
        File next = new File(StoragePaths.cachePath, "4243_bob.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        bob.sendFileMsg(4243, 0, "bob-role", 888, bobVoice.getPath(), "", STMTYPE.STREAMPTT, 0, null);
        SocialTestSupport.waitFor(() -> next.exists());
        SocialTestSupport.waitFor(() -> !next.exists());
        assertEquals(4, voice.size());
        chat.stopVoiceChat();
        chat.stop();
        server.stop();
    }

    /** What the game is told when a text can't go: no hall yet, no team, an unknown player. */
    @Test
    public void textsThatCannotGoAreReportedFailed() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        List<String> results = new ArrayList<String>();
        UserManager.getInstance().setContext(game.getApplicationContext());
        BuiltConnectManager early = new BuiltConnectManager(SocialTestSupport.ALICE, game.getApplicationContext());
        early.sendHallMsg("太早", result(results, "hall"));
        early.stop();
        BuiltConnectManager chat = startInGameChat(game, new ArrayList<String>());
        chat.sendTeamMsg("集合", result(results, "team"));
        chat.sendMsg("你好", "nobody", result(results, "private"));
        SocialTestSupport.waitFor(() -> results.size() == 3);
        assertEquals(Arrays.asList("hall 未获得世界大厅的组id", "team 未设置战队的组id",
                "private no chat id for game user nobody"), results);
        chat.stop();
        server.stop();
    }

    /**
     * The game's microphone: a 440 Hz tone, 8 kHz mono 16-bit, delivered as the looper clock goes
     * on, as a real recorder's read waits for the sound.
     */
    static void microphone() {
        long start = SystemClock.uptimeMillis();
        long[] delivered = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                long due = (SystemClock.uptimeMillis() - start) * 16 - delivered[0];
                if (due < 2) {
                    LockSupport.parkNanos(1000000);
                    return 0;
                }
                int n = (int) Math.min(size, due) & ~1;
                for (int i = 0; i < n; i += 2) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * ((delivered[0] + i) / 2) / 8000.0));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                delivered[0] += n;
                return n;
            }
        });
    }

    static OnResultCallBack result(List<String> results, String name) {
        return new OnResultCallBack() {
            public void onSuccessed() {
                results.add(name + " sent");
            }

            public void onFailed(String error) {
                results.add(name + " " + error);
            }
        };
    }

    /** The game signs Alice in to its in-game chat, in area 1 server s1, and waits for the hall. */
    static BuiltConnectManager startInGameChat(UnityPlayerNativeActivity game, List<String> heard) {
        BuiltConnectManager chat = SocialTestSupport.inGameChat(game);
        long[] hall = new long[1];
        chat.registerOnGetBuiltGroupIdListener(grpId -> hall[0] = grpId);
        chat.registerOnMessageListener(new OnMessageListener() {
            public void onMessage(long grpId, long msgId, String content, String extra, long time) {
                heard.add(grpId + " " + extra + ": " + content);
            }

            public void onVoiceMessage(long grpId, long msgId, String path, String url, long durationMs, String extra,
                    long time) {
                heard.add(grpId + " " + extra + ": voice of " + new File(path).length() + " bytes");
            }
        });
        chat.startConnect();
        SocialTestSupport.waitFor(() -> hall[0] > 0);
        return chat;
    }

    static ChatManager bobInGame(long hall, List<String> got) throws Exception {
        ChatManager bob = new ChatManager();
        boolean[] in = new boolean[1];
        bob.registerOnMessageListener((content, msgId, gid, snd, remark, rcv, needRsp, isNotice, sendTime, isGif) ->
                got.add(gid + " " + snd + " " + remark + ": " + content));
        bob.login(new TerminalInfo(), SocialTestSupport.BOB, "", "token-bob", "", null, new OnLoginListener() {
            public void onLoginSuccessed(long loginId) {
                bob.updateUserGameData(new UserGameDetailData(new IdInfo(SocialTestSupport.BOB, IDTYPE.IDNA, "0"),
                        "token-bob", GameType.ONLINE, 0, "bob-role", "s1", "1"), null);
                bob.joinGroup(hall, null);
                in[0] = true;
            }

            public void onLoginFailed(String error, boolean isKick) {
                throw new AssertionError(error);
            }
        }, false);
        SocialTestSupport.waitFor(() -> in[0]);
        ChatServer.awaitIdle();
        return bob;
    }
}
