package com.torsato;

import static com.torsato.BlocTestSupport.GAME_ID;
import static com.torsato.BlocTestSupport.game;
import static com.torsato.BlocTestSupport.openPage;
import static com.torsato.BlocTestSupport.waitFor;
import static com.torsato.BlocTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class BlocSdkPagesTest {
    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showCallsOpenTheirPagesWithTheRoleTokenGameAndLanguage() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        BlocSdk sdk = BlocSdk.getInstance();
        expect(game, a -> sdk.showStrategy(a), 1, null, null);
        expect(game, a -> sdk.showMatch(a), 2, null, null);
        expect(game, a -> sdk.showPullNew(a), 3, null, null);
        expect(game, a -> sdk.showProduceForum(a), 4, null, null);
        expect(game, a -> sdk.showProduceZone(a), 5, null, null);
        expect(game, a -> sdk.showProduceAward(a), 6, null, null);
        expect(game, a -> sdk.showClub(a), 7, null, null);
        expect(game, a -> sdk.showShop(a), 0, "shop", null);
        expect(game, a -> sdk.showPray(a), 0, "pray", null);
        expect(game, a -> sdk.showMinGame(a), 0, "minigame", null);
        expect(game, a -> sdk.showActivity(a), 0, "activity", null);
        expect(game, a -> sdk.showEntrance(a, "match"), 2, null, null);
        expect(game, a -> sdk.showEntrance(a, "news", "fb"), 0, "news", "fb");

        sdk.showEntrance(game, "news", "fb");
        UserCenterActivity page = openPage(game);
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.matches(server.getUrl().replace(".", "\\.")
                + "/page/news\\?token=[0-9a-f]{32}&gameid=" + GAME_ID + "&data=fb&lang=en-us"));

        sdk.showMatch(game);
        url = shadowOf(webView(openPage(game))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/page/match?token="));
    }

    private static void expect(UnityPlayerNativeActivity game, Consumer<UnityPlayerNativeActivity> call, int target,
                               String action, String data) {
        call.accept(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(target, intent.getIntExtra(".target", -1));
        assertEquals(action, intent.getStringExtra(".action"));
        assertEquals(data, intent.getStringExtra(".data"));
        assertTrue(intent.getBooleanExtra(".useblocparams", false));
    }

    @Test
    public void toolbarGoesBackAndForwardRefreshesSharesAndCloses() throws Exception {
        server.setToolbar("top", "#333333");
        UnityPlayerNativeActivity game = game(server);
        BlocSdk.getInstance().showMatch(game);
        UserCenterActivity page = openPage(game);
        waitFor(() -> page.findViewById(R.id.uc_sdk_webviewtool_root_top).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.uc_sdk_webviewtool_root).getVisibility());

        ShadowWebView web = shadowOf(webView(page));
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory(server.getUrl() + "/page/match/2");
        page.findViewById(R.id.uc_sdk_webviewtool_back_top).performClick();
        assertEquals(1, web.getGoBackInvocations());
        page.findViewById(R.id.uc_sdk_webviewtool_forward_top).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        page.findViewById(R.id.uc_sdk_webviewtool_refresh_top).performClick();
        assertEquals(1, web.getReloadInvocations());

        // Share asks the page for its title, link and description and offers them.
        page.findViewById(R.id.uc_sdk_webviewtool_share_default).performClick();
        assertTrue(web.getLastEvaluatedJavascript().contains("document.title"));
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"t\":\"Match\",\"d\":\"Join\",\"u\":\"http://x/m\"}");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        assertFalse(page.isFinishing());
        page.findViewById(R.id.uc_sdk_webviewtool_close_top).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void availabilityFollowsTheServersSwitchTable() throws Exception {
        server.setSwitch(GAME_ID, "match", 0);
        server.setSwitch(GAME_ID, "bbs", 2);
        server.setSwitch(GAME_ID, "minigame", 1);
        server.setSwitch(GAME_ID, "club", 0);
        UnityPlayerNativeActivity game = game(server);
        BlocSdk sdk = BlocSdk.getInstance();
        waitFor(() -> sdk.isProduceForumAvailable(game));
        assertTrue(sdk.isMinGameAvailable(game));
        assertFalse(sdk.isMatchAvailable(game));
        assertFalse(sdk.isPullNewAvailable(game));
        assertTrue(sdk.isShowRedPot(game, "bbs"));
        assertFalse(sdk.isShowRedPot(game, "minigame"));
        assertFalse(sdk.isShowEntrance(game, "club"));
        // BlocSdk answers these itself.
        assertTrue(sdk.isClubAvailable(game));
        assertTrue(sdk.isShopAvailable(game));
        assertTrue(sdk.isPrayAvailable(game));
    }
}
