package com.torsato;

import static com.torsato.BlocTestSupport.game;
import static com.torsato.BlocTestSupport.js;
import static com.torsato.BlocTestSupport.openPage;
import static com.torsato.BlocTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.renvorix.gplay.crisisactionsa.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.cyritra.bloc.third.ShareType;
import org.cyritra.bloc.third.sina.BlocWBShareResponseActivity;
import org.cyritra.bloc.third.wxapi.AppRegister;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlocSdkShareTest {
    /** The certificate that the WeChat SDK checks the WeChat app against (from the served SDK). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private CommunityServer server;
    private final List<String> results = new ArrayList<String>();
    /** The game's share listener: writes each answer to results. */
    private final IShareListener listener = new IShareListener() {
        public void onSuccess(int requestCode) {
            results.add("success " + requestCode);
        }

        public void onFailed(int requestCode, String msg) {
            results.add("failed " + requestCode + " " + msg);
        }

        public void onCancel(int requestCode) {
            results.add("cancel " + requestCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        server.setShareConfig(pkg, "wx", "wx5e0d1c", "wxsecret");
        server.setShareConfig(pkg, "qq", "1101234", "qqkey");
        server.setShareConfig(pkg, "sina", "2045678", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void install(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signature == null ? null : new Signature[]{signature};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Picks the share dialog's item of the share type (in its order: WeChat, Moments, QQ, Qzone, Weibo). */
    private static void choose(int shareType) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, row.getChildCount());
        row.getChildAt(shareType - 1).performClick();
    }

    @Test
    public void gameSharesThroughWeChatAndGetsItsAnswer() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        ShareInfo info = new ShareInfo();
        info.setTitle("Crisis Action");
        info.setContent("Join my squad");
        info.setUrl("https://example.com/invite");

        // Without WeChat: the app id comes from the server, and the share fails.
        BlocSdk.getInstance().share(game, info, true, 7, listener);
        choose(ShareType.TYPE_WE_CHAT_FRIEND);
        waitFor(() -> !results.isEmpty());
        assertEquals("failed 7 WeChat is not installed", results.remove(0));
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm", new Signature(WECHAT_CERT));
        BlocSdk.getInstance().share(game, info, true, 8, listener);
        choose(ShareType.TYPE_WE_CHAT_FRIEND_CIRCLE);
        Intent toWeChat = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // WeChat answers through the app's WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx5e0d1c";
        args.bundle = bundle;
        MMessageActV2.send(game, args);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        assertEquals("success 8", results.remove(0));
        assertTrue(entry.isFinishing());

        // WeChat asking the app to register again.
        game.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setClass(game, AppRegister.class));
        BlocTestSupport.idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())));
    }

    @Test
    public void gameSharesThroughQqAndItsAnswerReachesTheListener() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        install(Tencent.QQ_PACKAGE, null);
        shadowOf(game).clearNextStartedActivities();
        ShareInfo info = new ShareInfo();
        info.setTitle("Crisis Action");
        info.setContent("Join my squad");
        info.setUrl("https://example.com/invite");
        BlocSdk.getInstance().share(game, info, false, 9, listener);
        choose(ShareType.TYPE_QQ);
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent toQq = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_ERROR_CODE, 0));
        waitFor(() -> !results.isEmpty());
        assertEquals("success 9", results.remove(0));

        BlocSdk.getInstance().share(game, info, false, 10, listener);
        choose(ShareType.TYPE_QQ);
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        toQq = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(toQq, Activity.RESULT_CANCELED, null);
        waitFor(() -> !results.isEmpty());
        assertEquals("cancel 10", results.remove(0));
    }

    @Test
    public void pageSharesThroughQqAndWeiboAndTheServerHearsTheResults() throws Exception {
        UnityPlayerNativeActivity game = game(server);
        BlocSdk.getInstance().showStrategy(game);
        UserCenterActivity page = openPage(game);
        String share = "{\"t\":\"Guide\",\"d\":\"Boss tips\",\"u\":\"https://example.com/guide\"}";

        js(page, "shareInfo", share);
        choose(ShareType.TYPE_QQ);
        waitFor(() -> server.getShareReports().size() == 1);
        assertEquals("r1 3 1", server.getShareReports().get(0));

        install(Tencent.QQ_PACKAGE, null);
        js(page, "shareInfo", share);
        choose(ShareType.TYPE_QQ);
        Intent toQq = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("https://example.com/guide", toQq.getStringExtra("targetUrl"));
        shadowOf(page).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_ERROR_CODE, 0));
        waitFor(() -> server.getShareReports().size() == 2);
        assertEquals("r1 3 0", server.getShareReports().get(1));
        assertTrue(shadowOf(BlocTestSupport.webView(page)).getLastLoadedUrl().startsWith("javascript:jsCallback(0,0)"));

        install(WeiboShareSDK.WEIBO_PACKAGE, null);
        shadowOf(page).clearNextStartedActivities();
        js(page, "shareInfo", share);
        choose(ShareType.TYPE_WEIBO);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent toWeibo = shadowOf(page).getNextStartedActivity();
        assertEquals("Boss tips https://example.com/guide", toWeibo.getStringExtra("_weibo_message_text"));
        Intent answer = new Intent(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY).setClass(page, BlocWBShareResponseActivity.class)
                .putExtra(WeiboShareSDK.RESP_ERRCODE, 1);
        Activity response = Robolectric.buildActivity(BlocWBShareResponseActivity.class, answer).setup().get();
        assertTrue(response.isFinishing());
        waitFor(() -> server.getShareReports().size() == 3);
        assertEquals("r1 5 2", server.getShareReports().get(2));
    }
}
