package com.alnevio;

import static com.alnevio.SocialTestSupport.all;
import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.friendsPage;
import static com.alnevio.SocialTestSupport.next;
import static com.alnevio.SocialTestSupport.tapMap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.server.SocialServer;
import com.baidu.mapapi.map.MapView;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NearbyTest {
    private SocialServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void nearbyUsersComeByDistanceTenAPageFilteredBySexOnListAndMapAndOpenTheirProfiles() throws Exception {
        server = SocialTestSupport.services();
        // N1..N12 north of the fix, 1.1 km apart; odd ones women (sex 1), even ones men.
        for (int k = 1; k <= 12; k++) {
            server.putUser(3000 + k, "N" + k, "", k % 2, 20 + k, "", "北京市");
            server.setLocation(3000 + k, 116.4074, 39.9042 + k * 0.01, "北京市");
        }
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        // The login uploads Alice's fix.
        SocialTestSupport.waitFor(() -> server.getUser(SocialTestSupport.ALICE).latitude == 39.9042);
        SocialActivity home = SocialTestSupport.openHome(game);
        shadowOf(friendsPage(home)).performItemClick(0);
        SocialActivity nearby = next(home);
        MessageListView list = first(nearby.getWindow().getDecorView(), MessageListView.class);

        SocialTestSupport.waitFor(() -> names(list).size() == 10);
        assertEquals("[N1, N2, N3, N4, N5, N6, N7, N8, N9, N10]", names(list).toString());
        list.setSelection(list.getCount() - 2);
        SocialTestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        SocialTestSupport.waitFor(() -> names(list).size() == 12);

        filter(nearby, 0); // women
        SocialTestSupport.waitFor(() -> names(list).toString().equals("[N1, N3, N5, N7, N9, N11]"));

        // The map: each woman a marker; a tap on N3's opens her profile, as a tap on a row does.
        ClickUtils.reset();
        ((View) field(fragment(nearby), "titleRightImage")).performClick();
        MapView map = first(nearby.getWindow().getDecorView(), MapView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapMap(map, 39.9042 + 0.03, 116.4074);
        assertEquals(3003, openedProfile(nearby));
        shadowOf((ListView) list).performItemClick(2);
        assertEquals(3003, openedProfile(nearby));
    }

    @Test
    public void aCrowdSharesOneMarkerListingThemAndAnEmptyOrRefusedSearchIsToldSo() throws Exception {
        server = SocialTestSupport.services();
        // Two women 4 m apart, 1.1 km north.
        server.putUser(4001, "C1", "", 1, 20, "", "北京市");
        server.setLocation(4001, 116.4074, 39.9142, "北京市");
        server.putUser(4002, "C2", "", 1, 21, "", "北京市");
        server.setLocation(4002, 116.40745, 39.9142, "北京市");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        shadowOf(friendsPage(home)).performItemClick(0);
        SocialActivity nearby = next(home);
        MessageListView list = first(nearby.getWindow().getDecorView(), MessageListView.class);
        SocialTestSupport.waitFor(() -> names(list).size() == 2);
        // A short page ends the paging.
        assertEquals(true, all(list, TextView.class).stream().anyMatch(t -> t.isShown() && "没有更多了".equals(t.getText().toString())));

        ClickUtils.reset();
        ((View) field(fragment(nearby), "titleRightImage")).performClick();
        MapView map = first(nearby.getWindow().getDecorView(), MapView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapMap(map, 39.9142, 116.4074);
        GridView crowd = first(map, GridView.class);
        assertEquals(2, crowd.getAdapter().getCount());
        crowd.performItemClick(null, 1, 1);
        assertEquals(4002, openedProfile(nearby));

        filter(nearby, 1); // men: none
        SocialTestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, names(list).size());
        SocialConfig.serviceBase = server.url() + "/closed"; // the service refuses
        filter(nearby, 2);
        SocialTestSupport.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    static void filter(SocialActivity nearby, int row) throws Exception {
        ClickUtils.reset();
        ((View) field(fragment(nearby), "moreButton")).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView()).performItemClick(row);
    }

    static long openedProfile(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), intent.getStringExtra("fragment"));
        return intent.getBundleExtra("bundle").getLong(FriendFragment.FRIEND_USER_ID_KEY);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof LBSUserInfo) {
                names.add(((LBSUserInfo) adapter.getItem(i)).getNickName());
            }
        }
        return names;
    }
}
