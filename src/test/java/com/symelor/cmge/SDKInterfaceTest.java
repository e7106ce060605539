package com.symelor.cmge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.symelor.IDKInterface;
import com.symelor.Util;
import com.torsato.TorsaTo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The game scripts' calls into SDKInterface, made on the running game activity. */
@RunWith(RobolectricTestRunner.class)
public class SDKInterfaceTest {
    private UnityPlayerNativeActivity game;

    @Before
    public void startGame() throws Exception {
        game = Start.launch().get();
    }

    @After
    public void resetPlatform() {
        TorsaTo.getInstance().setLoginAnswer(TorsaTo.LOGIN_SUCCESS);
        TorsaTo.getInstance().setPaidForTest(false);
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void loginSendsTheUserToTheGameAndFailedOrCancelledLoginsReportTheirCode() {
        SDKInterface.login();
        List<String> unity = logs("Unity");
        assertEquals(3, unity.size());
        assertEquals("SdkHandler.setExtInfo(0)", unity.get(0));
        assertTrue(unity.get(1).startsWith("SdkHandler.setUserName(guest-"));
        assertTrue(unity.get(2).startsWith("SdkHandler.onLoginSuccess("));
        assertTrue(SDKInterface.isLogin);

        TorsaTo.getInstance().setLoginAnswer(TorsaTo.LOGIN_FAILED);
        SDKInterface.login();
        TorsaTo.getInstance().setLoginAnswer(TorsaTo.LOGIN_CANCEL);
        SDKInterface.login();
        assertEquals(3, logs("Unity").size());
        List<String> reports = logs("IDKInterface").stream().filter(m -> m.startsWith("sdkLogin:")).collect(Collectors.toList());
        assertEquals(Arrays.asList("sdkLogin:1", "sdkLogin:2", "sdkLogin:3"), reports);
    }

    @Test
    public void payMapsTheItemToItsGoodsIdAndTheUnpaidAnswerTakesTheFailureBranch() {
        IDKInterface._roleID = "7001";
        IDKInterface._serverID = "3";
        SDKInterface.pay("item-1", "月卡钻石", 7001, 99, "ORDER-1");
        SDKInterface.pay("item-2", "no such item", 7001, 5, "ORDER-2");

        List<String> platform = logs("TorsaTo");
        assertTrue(platform.get(0), platform.get(0).endsWith("goods=00014 cpOrder=ORDER-1"));
        assertTrue(platform.get(1), platform.get(1).endsWith("goods=null cpOrder=ORDER-2"));
        assertTrue(logs("新sdk支付回调").get(0).startsWith("失败:"));
        assertTrue(logs("IDKInterface").contains("createOrder:item-1,月卡钻石,ORDER-1,role=7001,server=3"));
        assertTrue(logs("IDKInterface").contains("createOrder:item-2,no such item,ORDER-2,role=7001,server=3"));
    }

    @Test
    public void switchLogoutKickAndPlayerCenterSendTheGameBackAndBackExitsOnlyOnASecondPress() {
        TorsaTo.getInstance().switchAccount(game);
        TorsaTo.getInstance().logout(game);
        TorsaTo.getInstance().kick(1, "other reason");
        TorsaTo.getInstance().kick(0, "signed in elsewhere");
        SDKInterface.showPlayerCenter();
        assertEquals(Arrays.asList("SdkHandler.GoInitializer()", "SdkHandler.GoInitializer()",
                "SdkHandler.SDKKickUserLoginOut()", "SdkHandler.GoInitializer()"), logs("Unity"));

        SDKInterface.onBack();
        assertFalse(game.isFinishing());
        assertEquals("press back again to exit in 3s", ShadowToast.getTextOfLatestToast());
        SDKInterface.onBack();
        assertTrue(game.isFinishing());
    }

    @Test
    public void facebookShareOpensTheShareDialogAndTheLikeCheckAsksForTheLikesPermission() {
        Util.initShare();
        Util.shareUrl("", "https://example.org/page", "look");
        assertEquals(FacebookActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        Util.shareText("hello");
        assertEquals(FacebookActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        Util.shareImage("look", "https://example.org/shot.png");
        assertEquals(FacebookActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        Util.shareImage("look", "/no/such/shot.png");
        assertEquals(FacebookActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        assertFalse(SDKInterface.isFacebookLogin());
        assertEquals("", SDKInterface.getFacebookAccessToken());
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "YOUR_FACEBOOK_APP_ID", "user-1",
                new ArrayList<>(Collections.singletonList("public_profile")), null, null, null, null, null, null));
        SDKInterface.askFbLikeStatus();
        Intent login = shadowOf(game).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
