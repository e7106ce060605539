package com.torsato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.utils.BaseParams;
import org.cyritra.server.CommunityServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * How a game makes the community calls (BlocSdk), run in Robolectric against the community
 * server's stand-in: starts the game, hands over the role, asks which entrances show, opens the
 * strategy page, shows the floating button and shares. Prints what comes back.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.torsato.CommunityExample
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityExample {

    @Test
    public void run() throws Exception {
        // The community server (its stand-in), with the game, its switch table, the floating
        // button and the app's WeChat keys.
        CommunityServer server = CommunityServer.start();
        server.addGame(10046, "crisisaction-bloc-key");
        server.setSwitch(10046, "tactic", 1);
        server.setSwitch(10046, "match", 2);
        server.setSwitch(10046, "bbs", 0);
        server.setBuoy("phone", 1, 30, server.getUrl() + "/page/bind");

        UnityPlayerNativeActivity game = Start.launch().get();
        server.setShareConfig(game.getPackageName(), "wx", "wx5e0d1c", "wxsecret");

        // The game: where the server is, the role it plays, then init.
        BlocSdk sdk = BlocSdk.getInstance();
        sdk.setServerUrl(new String[]{server.getUrl()});
        BaseParams.params.put("roleId", "10001");
        BaseParams.params.put("serverId", "s1");
        BaseParams.params.put("roleName", "Ada");
        sdk.initBlocSdk(game);
        waitFor(() -> sdk.isStrategyAvailable(game));
        System.out.println("BlocSdk " + sdk.getVersionDesc());
        System.out.println("strategy available: " + sdk.isStrategyAvailable(game)
                + ", match available: " + sdk.isMatchAvailable(game) + " (red dot: " + sdk.isShowRedPot(game, "match")
                + "), forum available: " + sdk.isProduceForumAvailable(game));

        // A page: the game asks, the part opens the community page with the role's token.
        sdk.showStrategy(game);
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(org.cyritra.bloc.usercenter.R.id.uc_sdk_webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        System.out.println("strategy page loads " + shadowOf(web).getLastLoadedUrl());
        page.finish();

        // The floating button, as the server's buoy status says.
        sdk.initFloatView(game, 40, 300, 1);
        sdk.showFloatView(game);
        waitFor(() -> org.cyritra.bloc.utils.BlocSdk.getBuoyStatusConfig("phone") != null);
        System.out.println("floating button shown, a tap opens " + org.cyritra.bloc.utils.BlocSdk.getBuoyStatusConfig("phone").getUrl());
        sdk.hideFloatView(game);

        // Sharing: the player picks WeChat in the share dialog.
        ShareInfo info = new ShareInfo();
        info.setTitle("Crisis Action");
        info.setContent("Join my squad");
        info.setUrl("https://example.com/invite");
        final String[] answer = {null};
        sdk.share(game, info, true, 1, new IShareListener() {
            public void onSuccess(int requestCode) {
                answer[0] = "shared";
            }

            public void onFailed(int requestCode, String msg) {
                answer[0] = "failed: " + msg;
            }

            public void onCancel(int requestCode) {
                answer[0] = "cancelled";
            }
        });
        ViewGroup choices = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < choices.getChildCount(); i++) {
            offered.append(i == 0 ? "" : ", ").append(((TextView) choices.getChildAt(i)).getText());
        }
        System.out.println("share dialog offers " + offered);
        choices.getChildAt(0).performClick();
        waitFor(() -> answer[0] != null);
        System.out.println("WeChat share " + answer[0] + " (no WeChat app here)");
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(CommunityExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
