package com.alnevio;

import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.interfaces.OnCreateGroupListener;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SearchTest {

    @Test
    public void homeSearchFindsAFriendAndARoomByNameAndOpensTheChat() throws Exception {
        SocialServer server = SocialTestSupport.services();
        // Earlier, on another device, Alice followed Bob and made a room.
        signedIn(SocialTestSupport.ALICE, "token-alice", alice -> {
            alice.addFriend(SocialTestSupport.ALICE, SocialTestSupport.BOB, 1, null);
            alice.createGroup(SocialTestSupport.ALICE, "Boss Raid", new OnCreateGroupListener() {
                public void onSuccessed(long grpId) {
                }

                public void onFailed(String error) {
                    throw new AssertionError(error);
                }
            });
        });
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        ((View) field(fragment(home), "searchButton")).performClick();
        SocialActivity search = next(home);
        EditText edit = first(search.getWindow().getDecorView(), EditText.class);
        ListView list = first(search.getWindow().getDecorView(), ListView.class);
        edit.setText("bo");
        SocialTestSupport.waitFor(() -> rowTitles(list).size() == 2);
        assertTrue(rowTitles(list).containsAll(java.util.Arrays.asList("Bob", "Boss Raid")));
        edit.setText("RAID");
        SocialTestSupport.waitFor(() -> rowTitles(list).size() == 1);
        assertEquals("[Boss Raid]", rowTitles(list).toString());

        edit.setText("bob");
        SocialTestSupport.waitFor(() -> rowTitles(list).size() == 1);
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.ChatFragment", chat.getStringExtra("fragment"));
        assertEquals(SocialTestSupport.BOB, chat.getBundleExtra("bundle").getLong("key_user"));
        assertTrue(search.isFinishing());
        server.stop();
    }

    @Test
    public void addMenuSearchesUsersByNameTwentyAPageAndMoreOnScroll() throws Exception {
        SocialServer server = SocialTestSupport.services();
        for (int i = 0; i < 25; i++) {
            ChatServer.registerUser(3000 + i, "t", "Hunter" + i);
            server.putUser(3000 + i, "Hunter" + i, "", 1, 20, "", "北京市");
        }
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        ((View) field(fragment(home), "addButton")).performClick();
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("添加好友", "创建群聊"), List.of(menu.getAdapter().getItem(0), menu.getAdapter().getItem(1)));
        menu.performItemClick(null, 0, 0);
        SocialActivity search = next(home);
        EditText edit = first(search.getWindow().getDecorView(), EditText.class);
        MessageListView list = first(search.getWindow().getDecorView(), MessageListView.class);
        edit.setText("hunter");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SocialTestSupport.waitFor(() -> ((List) field(fragment(search), "friendIds")).size() == 20);
        SocialTestSupport.waitFor(() -> "Hunter0".equals(((TextView) list.findViewWithTag("name0")).getText().toString()));
        // Scrolled to the end of the first page, the list asks for the next.
        SocialTestSupport.waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        SocialTestSupport.waitFor(() -> ((List) field(fragment(search), "friendIds")).size() == 25);
        server.stop();
    }

    @Test
    public void userSearchRefusesABlankNameTellsWhenNobodyMatchesAndARowOpensTheProfile() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ((View) field(fragment(home), "addButton")).performClick();
        ((ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
        SocialActivity search = next(home);
        EditText edit = first(search.getWindow().getDecorView(), EditText.class);
        MessageListView list = first(search.getWindow().getDecorView(), MessageListView.class);
        TextView empty = (TextView) field(fragment(search), "emptyText");

        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(LocaleStrings.getString("search_edit_tip"), ShadowToast.getTextOfLatestToast());
        edit.setText("nobody");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SocialTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(LocaleStrings.getString("search_no_data"), empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        edit.setText("BOB");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SocialTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(java.util.Arrays.asList(SocialTestSupport.BOB), field(fragment(search), "friendIds"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.UserInfoFragment", profile.getStringExtra("fragment"));
        assertEquals(SocialTestSupport.BOB, profile.getBundleExtra("bundle").getLong("frienduserId"));
        server.stop();
    }

    /** Runs something as the user signed in on another device, then signs him out. */
    static void signedIn(long uid, String token, Consumer<ChatManager> action) throws Exception {
        ChatManager manager = SocialTestSupport.signIn(uid, token);
        action.accept(manager);
        ChatServer.awaitIdle();
        manager.logout();
        ChatServer.awaitIdle();
    }

    static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = ((com.alnevio.online.widget.GroupItemView) list.getAdapter().getView(i, null, list)).getTitleText();
            titles.add(title.getText().toString());
        }
        return titles;
    }
}
