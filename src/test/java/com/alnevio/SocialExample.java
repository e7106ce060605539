package com.alnevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.OnMessageListener;
import com.alnevio.interfaces.OnResultCallBack;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ZXIN.TerminalInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's part of the social library, run in Robolectric against the chat server's and the
 * social service's stand-ins: first the in-game chat (a hall text out, Bob's answer in, printed),
 * then signs Alice in through SocialManager, has Bob send her a text from
 * his own chat client, opens the social home, prints what its chat list shows and saves a
 * screenshot to target/social-home.png.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.alnevio.SocialExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialExample {

    @Test
    public void run() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        inGameChat(game);
        SocialTestSupport.login(game);
        System.out.println("signed in as " + SocialManager.getLoginUserId());

        SocialTestSupport.bobSends("晚上一起打副本吗？");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).toString().contains("Bob"));
        for (String row : SocialTestSupport.chatRows(home.getWindow().getDecorView())) {
            System.out.println("chat list: " + row);
        }

        View root = home.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/social-home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * The game's in-game chat (BuiltConnectManager) for Alice in area 1, server s1: it joins the
     * area's hall, sends a hall text, and Bob's answer reaches the game's OnMessageListener.
     */
    private static void inGameChat(UnityPlayerNativeActivity game) throws Exception {
        // The in-game chat takes the account from UserManager, as SocialManager.login sets it.
        BuiltConnectManager chat = SocialTestSupport.inGameChat(game);
        List<String> heard = new ArrayList<String>();
        chat.registerOnGetBuiltGroupIdListener(grpId -> heard.add("hall " + grpId));
        chat.registerOnMessageListener(new OnMessageListener() {
            public void onMessage(long grpId, long msgId, String content, String extra, long time) {
                heard.add(extra + ": " + content);
            }

            public void onVoiceMessage(long grpId, long msgId, String path, String url, long durationMs, String extra,
                    long time) {
                heard.add(extra + ": voice " + path);
            }
        });
        chat.startConnect();
        SocialTestSupport.waitFor(() -> heard.size() == 1);
        System.out.println("in-game chat: joined " + heard.get(0));
        long hall = chat.getCurGroupId();

        // Bob plays in the same area and server: his client finds the same hall.
        ChatManager bob = new ChatManager();
        bob.login(new TerminalInfo(), SocialTestSupport.BOB, "", "token-bob", "", null, new OnLoginListener() {
            public void onLoginSuccessed(long loginId) {
                bob.joinGroup(hall, null);
            }

            public void onLoginFailed(String error, boolean isKick) {
                throw new AssertionError(error);
            }
        }, false);
        bob.registerOnMessageListener((content, msgId, gid, snd, remark, rcv, needRsp, isNotice, sendTime, isGif) -> {
            if (snd != SocialTestSupport.BOB) {
                bob.sendMsg(Utils.createMsgID(SocialTestSupport.BOB), 0, "bob-role", hall, "收到，" + remark,
                        MsgInfoFlag.MSG_HOTEL.getValue(), null);
            }
        });
        SocialTestSupport.waitFor(() -> bob.checkClientConnect());
        ChatServer.awaitIdle();
        chat.sendHallMsg("大家好！", new OnResultCallBack() {
            public void onSuccessed() {
                heard.add("hall text sent");
            }

            public void onFailed(String error) {
                heard.add("hall text failed: " + error);
            }
        });
        SocialTestSupport.waitFor(() -> heard.size() == 3);
        for (String line : heard.subList(1, 3)) {
            System.out.println("in-game chat: " + line);
        }
        bob.logout();
        chat.stop();
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SocialExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
