package com.alnevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alnevio.activity.SocialActivity;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The game's part of the social library, run in Robolectric against the chat server's and the
 * social service's stand-ins: signs Alice in through SocialManager, has Bob send her a text from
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

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SocialExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
