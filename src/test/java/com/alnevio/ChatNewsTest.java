package com.alnevio;

import static com.alnevio.SocialTestSupport.ALICE;
import static com.alnevio.SocialTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.online.domain.Message;
import com.alnevio.online.widget.ItemListView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChatNewsTest {

    @Test
    public void pushedSystemNoticeAndNewsMessagesAreListedAndASystemMessageOpensItsText() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        ChatServer.pushSystemMessage(ALICE, "系统", "欢迎来到社区", "", false);
        ChatServer.pushSystemMessage(ALICE, "动态", "Bob 更新了头像", "", true);
        SocialActivity home = SocialTestSupport.openHome(game);
        View view = home.getWindow().getDecorView();
        // The hall page has joined the game's hall, where the notice goes.
        ChatServer.pushNotice(0, "公告", "今晚十点维护", "");
        waitFor(() -> ChatListTest.rows(view).size() == 3);
        ListView list = ChatScreenTest.conversationList(home);

        shadowOf(list).performItemClick(ChatListTest.rows(view).indexOf("系统消息:  [*]"));
        SocialActivity system = SocialTestSupport.next(home);
        View systemView = system.getWindow().getDecorView();
        ChatScreenTest.await(Arrays.asList("欢迎来到社区"), () -> listed(systemView));
        // One pushed while the list is open goes on top.
        ChatServer.pushSystemMessage(ALICE, "系统", "新活动开始了", "", false);
        ChatScreenTest.await(Arrays.asList("新活动开始了", "欢迎来到社区"), () -> listed(systemView));
        shadowOf(SocialTestSupport.first(systemView, ItemListView.class)).performItemClick(2);
        SocialActivity text = SocialTestSupport.next(system);
        assertTrue(ChatScreenTest.shownText(text.getWindow().getDecorView()).contains("欢迎来到社区"));

        shadowOf(list).performItemClick(ChatListTest.rows(view).indexOf("通知消息:  [*]"));
        View notices = SocialTestSupport.next(home).getWindow().getDecorView();
        ChatScreenTest.await(Arrays.asList("今晚十点维护"), () -> listed(notices));
        shadowOf(list).performItemClick(ChatListTest.rows(view).indexOf("最新动态:  [*]"));
        View news = SocialTestSupport.next(home).getWindow().getDecorView();
        ChatScreenTest.await(Arrays.asList("Bob 更新了头像"), () -> listed(news));
        server.stop();
    }
    /** The messages a list screen holds, newest first. */
    static List<String> listed(View screen) {
        List<String> texts = new ArrayList<String>();
        for (View v : SocialTestSupport.all(screen, View.class)) {
            if (v instanceof AdapterView && v.isShown()) {
                Adapter adapter = ((AdapterView<?>) v).getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof Message) {
                        texts.add(((Message) adapter.getItem(i)).getContent());
                    }
                }
            }
        }
        return texts;
    }
}
