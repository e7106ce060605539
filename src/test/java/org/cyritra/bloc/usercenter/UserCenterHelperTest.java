package org.cyritra.bloc.usercenter;

import static com.torsato.BlocTestSupport.APP_KEY;
import static com.torsato.BlocTestSupport.GAME_ID;
import static com.torsato.BlocTestSupport.idle;
import static com.torsato.BlocTestSupport.js;
import static com.torsato.BlocTestSupport.waitFor;
import static com.torsato.BlocTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.torsato.BlocTestSupport;

import org.cyritra.bloc.rel.activity.ContactWebViewActivity;
import org.cyritra.bloc.rel.activity.InviteFriendActivity;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.utils.BaseParams;
import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserCenterHelperTest {
    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent next(Activity game, int target) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(target, intent.getIntExtra(".target", -1));
        return intent;
    }

    @Test
    public void oldApiSetsUpUploadsTheRoleAndShowsItsPagesAndScreens() throws Exception {
        server.setSwitch(GAME_ID, "match", 0);
        UserCenterHelper.setGameId(GAME_ID);
        UserCenterHelper.setAppKey(APP_KEY);
        UserCenterHelper.setChannelId("gp");
        UnityPlayerNativeActivity game = Start.launch().get();
        UserCenterHelper.onInit(game);
        waitFor(() -> !UserCenterHelper.isCloseStatus("tactic"));
        assertTrue(UserCenterHelper.isCloseStatus("match"));

        BaseParams.params.put("roleLevel", "30");
        UserCenterHelper.onGameRoleAttr(game);
        UserCenterHelper.onGameRoleMatch(game);
        waitFor(() -> server.getRole(GAME_ID, "s1", "r1") != null && server.getRole(GAME_ID, "s1", "r1").matching);
        assertEquals("30", server.getRole(GAME_ID, "s1", "r1").attributes.get("roleLevel"));
        assertEquals("gp", server.getRole(GAME_ID, "s1", "r1").attributes.get("channelid"));

        UserCenterHelper.onGamePlaying(game, 0);
        next(game, 2);
        UserCenterHelper.showSpread(game);
        assertFalse(next(game, 3).getBooleanExtra(".order", true));
        UserCenterHelper.showProduceForum(game, "author7");
        assertEquals("author7", next(game, 4).getStringExtra(".data"));
        UserCenterHelper.showProduceZone(game);
        next(game, 5);
        UserCenterHelper.showProduceAward(game);
        next(game, 6);
        UserCenterHelper.showExtend(game, "events/summer", "summer", "x");
        Intent extend = next(game, 0);
        assertEquals("events/summer", extend.getStringExtra(".action"));
        assertEquals("summer", extend.getStringExtra(".module"));

        // The strategy page; its time in front is reported when it closes.
        UserCenterHelper.onGamePlaying(game, 1);
        ActivityController<UserCenterActivity> tactic = Robolectric.buildActivity(UserCenterActivity.class,
                next(game, 1)).setup();
        waitFor(() -> shadowOf(webView(tactic.get())).getLastLoadedUrl() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tactic.pause().stop().destroy();
        waitFor(() -> server.getVisits().contains("r1 tactic 3"));

        boolean[] sent = {false};
        UserCenterHelper.showContactActivate(game, () -> sent[0] = true);
        ContactWebViewActivity contact = Robolectric.buildActivity(ContactWebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(webView(contact)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView(contact)).getLastLoadedUrl().startsWith(server.getUrl() + "/page/contact?token="));
        js(contact, "onResponseCloseWebview");
        idle();
        assertTrue(sent[0]);
        assertTrue(contact.isFinishing());

        UserCenterHelper.showInviteFriend(game);
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(webView(invite)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView(invite)).getLastLoadedUrl().startsWith(server.getUrl() + "/page/invite?token="));

        UserCenterHelper.onGameOver(game);
    }
}
