package com.alnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.Analytics;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.torsato.BlocTestSupport;

import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.server.CommunityServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MoreMenuTest {

    @Test
    public void moreMenuRowsOpenTheirScreensAndRechargeCallsTheGamesCallback() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        // No recharge handed in: its row is hidden, the others shown.
        assertEquals("[Alice, 游戏商城, 游戏论坛, 使用帮助, 清除缓存, 意见反馈]", shownRows(moreMenu(home)).toString());
        String[][] rows = {{"Alice", "EditUserInfoFragment"}, {"游戏商城", "ShopFragment"},
                {"使用帮助", "UsingHelpFragment"}, {"意见反馈", "FeedBackFragment"}};
        for (String[] row : rows) {
            PopupWindow menu = moreMenu(home);
            row(menu, row[0]).performClick();
            assertFalse(menu.isShowing());
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("com.alnevio.online.fragment." + row[1], intent.getStringExtra("fragment"));
        }

        int[] recharges = new int[1];
        SocialManager.setRechargeCallback(() -> recharges[0]++);
        try {
            PopupWindow menu = moreMenu(home);
            assertEquals("[Alice, 游戏商城, 游戏论坛, 使用帮助, 充值, 清除缓存, 意见反馈]", shownRows(menu).toString());
            row(menu, "充值").performClick();
            assertEquals(1, recharges[0]);
        } finally {
            SocialManager.setRechargeCallback(null);
        }
        server.stop();
    }

    @Test
    public void forumRowOpensTheGamesForumPage() throws Exception {
        CommunityServer community = BlocTestSupport.server();
        UnityPlayerNativeActivity game = BlocTestSupport.game(community);
        SocialServer server = SocialTestSupport.services();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        row(moreMenu(home), "游戏论坛").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        SocialTestSupport.waitFor(() -> shadowOf(BlocTestSupport.webView(page)).getLastLoadedUrl() != null);
        String url = shadowOf(BlocTestSupport.webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(community.getUrl() + "/page/"));
        server.stop();
        community.stop();
    }

    @Test
    public void cleanCacheAsksFirstThenRemovesImagesTheUsersFilesAndMessages() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialTestSupport.bobSends("在吗");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).size() == 1);
        File images = file(StoragePaths.baseDir + "/ImageCache/a.png");
        File mine = file(StoragePaths.baseDir + "/" + SocialTestSupport.ALICE + "/b.amr");
        File other = file(StoragePaths.baseDir + "/" + SocialTestSupport.BOB + "/c.amr");

        row(moreMenu(home), "清除缓存").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "取消"
        SocialTestSupport.idle();
        assertTrue(images.exists());

        row(moreMenu(home), "清除缓存").performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SocialTestSupport.waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(images.exists());
        assertFalse(mine.exists());
        assertTrue(other.exists());
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).isEmpty());
        server.stop();
    }

    @Test
    public void analyticsRecordsTheMenusEventsAndThePagesShown() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        row(moreMenu(home), "意见反馈").performClick();
        Robolectric.buildActivity(SocialActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause();

        List<String> records = Analytics.getRecords();
        int click = records.indexOf("event click_Feedback");
        assertTrue(records.toString(), click >= 0);
        assertEquals(records.subList(click, records.size()).toString(),
                "[event click_Feedback, pageStart 意见反馈, pageEnd 意见反馈]",
                records.subList(click, records.size()).toString());
        server.stop();
    }

    // ---- helpers

    /** Clicks the home's more button and returns the menu it shows. */
    static PopupWindow moreMenu(SocialActivity home) {
        ((View) SocialTestSupport.field(SocialTestSupport.fragment(home), "moreButton")).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The menu's rows (their titles) that are shown. */
    static List<String> shownRows(PopupWindow menu) {
        List<String> titles = new ArrayList<String>();
        ViewGroup rows = (ViewGroup) menu.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(23);
            if (title != null && rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View row(PopupWindow menu, String title) {
        ViewGroup rows = (ViewGroup) menu.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(23);
            if (text != null && text.getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static File file(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }
}
