package com.torsato;

import static com.torsato.BlocTestSupport.game;
import static com.torsato.BlocTestSupport.js;
import static com.torsato.BlocTestSupport.openPage;
import static com.torsato.BlocTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlocSdkBridgeTest {
    private CommunityServer server;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
        UserCenterHelper.setEventObserver((action, data) -> events.add(action + ":" + data));
    }

    @After
    public void tearDown() {
        UserCenterHelper.setEventObserver(null);
        server.stop();
    }

    @Test
    public void pageCallsTheBridgeAndItDoesWhatTheyAsk() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        BlocSdk.getInstance().showStrategy(game);
        UserCenterActivity page = openPage(game);
        String url = shadowOf(BlocTestSupport.webView(page)).getLastLoadedUrl();

        assertEquals("Ada", js(page, "getBaseParam", "roleName"));
        assertEquals(game.getPackageName(), js(page, "getBaseParam", "packageName"));
        assertEquals("10046", js(page, "getBaseParam", "gameId"));
        assertEquals("", js(page, "getBaseParam", "nothing"));
        String token = (String) js(page, "getRoleToken");
        assertTrue(url.contains("token=" + token + "&"));

        js(page, "onResponseSdkRedirect", "game", "openBag", "sword", false);
        assertTrue(events.contains("openBag:sword"));

        js(page, "onResponseCopyLink", "http://x/post/1");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://x/post/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each share call offers the share dialog with the page's content.
        js(page, "shareInfo", "{\"t\":\"Guide\",\"d\":\"Read\",\"u\":\"http://x/g\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        js(page, "onResponseShareLink", "http://x/link");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        js(page, "onResponsePageShare", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"http://x/p\",\"image_url\":\"\"}");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        js(page, "onResponseCall", "{\"action\":\"share\",\"type\":1,\"data\":\"{\\\"title\\\":\\\"T2\\\",\\\"link\\\":\\\"http://x/2\\\"}\"}");
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A picture is downloaded from the server before it is offered.
        server.putFile("/img/pic.png", new byte[]{1, 2, 3});
        Dialog before = ShadowDialog.getLatestDialog();
        js(page, "onResponseSavePic", "/img/pic.png");
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // "sdk" redirects open another page, closing this one if asked.
        assertFalse(page.isFinishing());
        js(page, "onResponseSdkRedirect", "sdk", "match", null, true);
        BlocTestSupport.idle();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(2, next.getIntExtra(".target", -1));

        // A purchase goes to the game and closes the page; so does the page's close.
        BlocSdk.getInstance().showClub(game);
        UserCenterActivity club = openPage(game);
        js(club, "onResponseCall", "{\"action\":\"toBuy\",\"goods\":\"gem_60\"}");
        BlocTestSupport.idle();
        assertTrue(events.contains("toBuy:{\"action\":\"toBuy\",\"goods\":\"gem_60\"}"));
        assertTrue(club.isFinishing());
        BlocSdk.getInstance().showShop(game);
        UserCenterActivity shop = openPage(game);
        js(shop, "onResponseCloseWebview");
        BlocTestSupport.idle();
        assertTrue(shop.isFinishing());
    }
}
