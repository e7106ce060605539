package com.alnevio;

import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HelpFeedbackTest {

    @Test
    public void helpRowAndLevelRowShowTheServicesTexts() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.setHelpDoc("1.2.1", "<p>如何加好友</p>");
        server.setExpContent("1.2.1", "<p>等级规则</p>");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        assertEquals("<p>如何加好友</p>", shownHtml(menuScreen(home, "使用帮助")));

        SocialActivity settings = menuScreen(home, "Alice");
        ClickUtils.reset(); // the settings screen drops a click within 500 ms of the last
        ((View) field(fragment(settings), "levelView")).performClick();
        assertEquals("<p>等级规则</p>", shownHtml(next(settings)));
        server.stop();
    }

    @Test
    public void helpWithoutTextFromTheServiceSaysSo() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity help = menuScreen(home, "使用帮助");
        SocialTestSupport.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) field(fragment(help), "webView")).getLastLoadDataWithBaseURL());
        assertEquals(View.GONE, ((View) field(fragment(help), "loadingMask")).getVisibility());
        server.stop();
    }

    @Test
    public void feedbackDraftIsKeptAndTheCommitSendsIt() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        SocialActivity feedback = menuScreen(home, "意见反馈");
        edit(feedback).setText("附近的人");
        feedback.finish();

        feedback = menuScreen(home, "意见反馈");
        assertEquals("附近的人", edit(feedback).getText().toString());
        edit(feedback).append("打不开");
        commit(feedback).performClick();
        SocialActivity sent = feedback;
        SocialTestSupport.waitFor(sent::isFinishing);
        assertEquals(Arrays.asList(SocialTestSupport.ALICE + ": 附近的人打不开"), server.getFeedback());

        assertEquals("", edit(menuScreen(home, "意见反馈")).getText().toString());
        server.stop();
    }

    @Test
    public void feedbackIsCutAt140AndNeitherBlankNorFailedSendsLoseTheDraft() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity feedback = menuScreen(home, "意见反馈");

        edit(feedback).setText("  ");
        commit(feedback).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

        char[] text = new char[150];
        Arrays.fill(text, '慢');
        edit(feedback).setText(new String(text));
        SocialConfig.serviceBase = server.url() + "-gone"; // the service does not answer
        commit(feedback).performClick();
        SocialTestSupport.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(140, edit(feedback).getText().length());

        SocialConfig.serviceBase = server.url();
        commit(feedback).performClick();
        SocialTestSupport.waitFor(feedback::isFinishing);
        assertEquals(Arrays.asList(SocialTestSupport.ALICE + ": " + new String(text, 0, 140)), server.getFeedback());
        server.stop();
    }

    // ---- helpers

    /** Taps the row of the home's more menu; the screen it opens. */
    private static SocialActivity menuScreen(SocialActivity home, String row) {
        MoreMenuTest.row(MoreMenuTest.moreMenu(home), row).performClick();
        return next(home);
    }

    /** The html the help screen shows once the service answered. */
    private static String shownHtml(SocialActivity help) throws Exception {
        ShadowWebView web = shadowOf((WebView) field(fragment(help), "webView"));
        SocialTestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    private static EditText edit(SocialActivity feedback) throws Exception {
        return (EditText) field(fragment(feedback), "feedbackEdit");
    }

    private static Button commit(SocialActivity feedback) throws Exception {
        return (Button) field(fragment(feedback), "commitButton");
    }
}
