package org.cyritra.bloc;

import static com.torsato.BlocTestSupport.GAME_ID;
import static com.torsato.BlocTestSupport.game;
import static com.torsato.BlocTestSupport.js;
import static com.torsato.BlocTestSupport.openPage;
import static com.torsato.BlocTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.torsato.BlocSdk;
import com.torsato.BlocTestSupport;

import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.utils.BaseParams;
import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlocFaultsTest {
    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
    }

    @After
    public void tearDown() {
        BlocManager.getBlocConfig().setDebugUrlSwitch(false);
        server.stop();
    }

    @Test
    public void pageClosesWithARetryToastWhenTheServerRefusesTheToken() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        BaseParams.params.remove("roleId");
        BlocSdk.getInstance().showStrategy(game);
        UserCenterActivity page = openPage(game);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("Not available right now, please try again later", ShadowToast.getTextOfLatestToast());

        BaseParams.params.put("roleId", "r1");
        server.addGame(GAME_ID, "another-key");
        BlocSdk.getInstance().showStrategy(game);
        assertTrue(openPage(game).isFinishing());
    }

    @Test
    public void requestsTakeTheServersTimeWhenTheirClockIsOff() throws Exception {
        server.setClockOffset(60 * 60 * 1000L);
        UnityPlayerNativeActivity game = game(server);
        BlocSdk.getInstance().showMatch(game);
        UserCenterActivity page = openPage(game);
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(server.getUrl() + "/page/match?token="));
    }

    @Test
    public void debugUrlSwitchPicksTheSecondServer() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        CommunityServer debug = BlocTestSupport.server();
        BlocSdk.getInstance().setServerUrl(new String[]{server.getUrl(), debug.getUrl()});
        BlocManager.getBlocConfig().setDebugUrlSwitch(true);
        BlocSdk.getInstance().showMatch(game);
        assertTrue(shadowOf(webView(openPage(game))).getLastLoadedUrl().startsWith(debug.getUrl() + "/page/match?"));
        debug.stop();
    }

    @Test
    public void shareFlagsThatCameWithTheTokenBlockTheSharesTheyName() throws Exception {
        server.setShareFlags(2);
        UnityPlayerNativeActivity game = game(server);
        BlocSdk.getInstance().showMatch(game);
        UserCenterActivity page = openPage(game);
        Dialog before = ShadowDialog.getLatestDialog();
        js(page, "onResponsePageShare", "{\"title\":\"T\",\"link\":\"http://x/p\"}");
        js(page, "onResponseCopyLink", "http://x/p");
        assertTrue(ShadowDialog.getLatestDialog() == before);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        page.findViewById(R.id.uc_sdk_webviewtool_share_default).performClick();
        assertTrue(shadowOf(webView(page)).getLastEvaluatedJavascript().contains("document.title"));

        server.setShareFlags(1);
        BlocSdk.getInstance().showMatch(game);
        UserCenterActivity other = openPage(game);
        other.findViewById(R.id.uc_sdk_webviewtool_share_default).performClick();
        assertNull(shadowOf(webView(other)).getLastEvaluatedJavascript());
        js(other, "onResponseCopyLink", "http://x/p");
        assertTrue(clipboard.hasPrimaryClip());
    }
}
