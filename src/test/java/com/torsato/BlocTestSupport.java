package com.torsato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.utils.BaseParams;
import org.cyritra.server.CommunityServer;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** What the community tests share: the server, the game and its role, and the page's bridge. */
public final class BlocTestSupport {
    /** As in the manifest's meta-data. */
    public static final int GAME_ID = 10046;
    public static final String APP_KEY = "crisisaction-bloc-key";

    private BlocTestSupport() {
    }

    /**
     * A community server that knows the game (its strategy entrance on), set as the part's
     * server; the role handed over.
     */
    public static CommunityServer server() throws Exception {
        CommunityServer server = CommunityServer.start();
        server.addGame(GAME_ID, APP_KEY);
        server.setSwitch(GAME_ID, "tactic", 1);
        BlocSdk.getInstance().setServerUrl(new String[]{server.getUrl()});
        BaseParams.params.clear();
        BaseParams.params.put("roleId", "r1");
        BaseParams.params.put("serverId", "s1");
        BaseParams.params.put("roleName", "Ada");
        return server;
    }

    /** The game started as the launcher starts it, with BlocSdk initialised and the switch table had. */
    public static UnityPlayerNativeActivity game(CommunityServer server) throws Exception {
        UnityPlayerNativeActivity game = Start.launch().get();
        BlocSdk.getInstance().initBlocSdk(game);
        waitFor(() -> BlocSdk.getInstance().isStrategyAvailable(game));
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Opens the page that the game's last call started, and waits until it loads its address. */
    public static UserCenterActivity openPage(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        waitFor(() -> page.isFinishing() || shadowOf(webView(page)).getLastLoadedUrl() != null);
        return page;
    }

    public static WebView webView(Activity page) {
        return page.findViewById(R.id.uc_sdk_webview);
    }

    /** Calls the page's "local_obj" bridge as the page's script would. */
    public static Object js(Activity page, String method, Object... args) throws Exception {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("local_obj");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
