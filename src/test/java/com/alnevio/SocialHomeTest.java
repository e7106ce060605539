package com.alnevio;

import static org.junit.Assert.assertEquals;

import com.alnevio.activity.SocialActivity;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SocialHomeTest {

    @Test
    public void gameSignsInAndTheHomeShowsTheConversationAnotherUserStarted() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        assertEquals(SocialTestSupport.ALICE, SocialManager.getLoginUserId());

        SocialTestSupport.bobSends("晚上一起打副本吗？");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).toString().contains("Bob"));
        // The list shows texts in half-width forms (EmojiUtils).
        assertEquals(Arrays.asList("Bob: 晚上一起打副本吗? (1)"), SocialTestSupport.chatRows(home.getWindow().getDecorView()));
        server.stop();
    }
}
