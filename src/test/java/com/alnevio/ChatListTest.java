package com.alnevio;

import static com.alnevio.SocialTestSupport.ALICE;
import static com.alnevio.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.LatestNewsFragment;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.fragment.NoticeMessageFragment;
import com.alnevio.online.fragment.SystemMessageFragment;
import com.alnevio.online.widget.ChatItemView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChatListTest {

    @Test
    public void theListShowsConversationsAndMessagesNewestFirstAndItsRowsOpenTheirScreens() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialTestSupport.bobSends("第一条");
        SocialTestSupport.bobSends("第二条");
        aMillisecondLater();
        ChatServer.pushSystemMessage(ALICE, "系统", "版本更新", "", false);
        SocialActivity home = SocialTestSupport.openHome(game);
        View view = home.getWindow().getDecorView();
        ChatScreenTest.await(Arrays.asList("系统消息:  [*]", "Bob: 第二条 [2]"), () -> rows(view));
        // A conversation that moves on goes to the top; the special rows have a bare badge.
        SocialTestSupport.bobSends("第三条");
        ChatScreenTest.await(Arrays.asList("Bob: 第三条 [3]", "系统消息:  [*]"), () -> rows(view));

        ListView list = ChatScreenTest.conversationList(home);
        shadowOf(list).performItemClick(1);
        Intent sys = shadowOf(home).getNextStartedActivity();
        assertEquals(SystemMessageFragment.class.getName(), sys.getStringExtra("fragment"));
        ChatScreenTest.await(Arrays.asList("Bob: 第三条 [3]", "系统消息:  []"), () -> rows(view));
        server.stop();
    }

    @Test
    public void theNewsAndNoticeRowsOpenTheirListsAndALongPressDeletesAConversationWithItsMessages() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        View view = home.getWindow().getDecorView();
        assertTrue(ChatScreenTest.shownText(view).contains("暂无聊天记录"));
        ChatManager bob = SocialTestSupport.bobSends("删掉我");
        ChatServer.pushSystemMessage(ALICE, "动态", "Bob 加入了游戏", "", true);
        ChatServer.pushNotice(0, "公告", "今晚维护", "");
        waitFor(() -> rows(view).size() == 3 && rows(view).contains("Bob: 删掉我 [1]"));
        List<String> before = rows(view);
        ListView list = ChatScreenTest.conversationList(home);
        shadowOf(list).performItemClick(before.indexOf("最新动态:  [*]"));
        assertEquals(LatestNewsFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        shadowOf(list).performItemClick(before.indexOf("通知消息:  [*]"));
        assertEquals(NoticeMessageFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));

        int bobRow = rows(view).indexOf("Bob: 删掉我 [1]");
        longPress(list.getChildAt(bobRow));
        assertNull("a long press opens nothing", shadowOf(home).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rows(view).equals(Arrays.asList("通知消息:  []", "最新动态:  []"))
                || rows(view).equals(Arrays.asList("最新动态:  []", "通知消息:  []")));
        // Its messages are gone too: the conversation opened again starts empty.
        SocialTestSupport.bobSends("又是我");
        waitFor(() -> rows(view).contains("Bob: 又是我 [1]"));
        shadowOf(list).performItemClick(rows(view).indexOf("Bob: 又是我 [1]"));
        SocialActivity chat = SocialTestSupport.next(home);
        ChatScreenTest.await(Arrays.asList("< 又是我"), () -> ChatScreenTest.bubbles(chat.getWindow().getDecorView()));
        bob.logout();
        server.stop();
    }

    @Test
    public void afterSigningInAgainTheListComesBackFromTheDatabaseWithItsUnreadCountsAndReadMarks() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        ChatManager bob = SocialTestSupport.bobSends("消息1");
        for (int i = 2; i < 100; i++) {
            ChatScreenTest.sendAsBob(bob, 0, "消息" + i);
        }
        aMillisecondLater();
        ChatScreenTest.sendAsBob(bob, 0, "最后一条");
        aMillisecondLater();
        ChatServer.pushSystemMessage(ALICE, "系统", "版本更新", "", false);
        ChatServer.awaitIdle();
        // The system message is read; the conversation is not.
        SocialActivity before = SocialTestSupport.openHome(game);
        waitFor(() -> rows(before.getWindow().getDecorView()).contains("系统消息:  [*]"));
        shadowOf(ChatScreenTest.conversationList(before)).performItemClick(rows(before.getWindow().getDecorView()).indexOf("系统消息:  [*]"));
        // Signed out as the library does it, and in again.
        ConnectManager.getInstance().stop();
        AppUtils.logout(RuntimeEnvironment.getApplication(), false);
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ChatScreenTest.await(Arrays.asList("系统消息:  []", "Bob: 最后一条 [99+]"), () -> rows(home.getWindow().getDecorView()));
        bob.logout();
        server.stop();
    }

    @Test
    public void roomsWhoseLastWordsAreFromOneMemberAllComeBackFromTheDatabase() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        long first = RoomsTest.room(SocialTestSupport.BOB, "token-bob", ALICE);
        long second = RoomsTest.room(SocialTestSupport.BOB, "token-bob", ALICE);
        ChatManager bob = SocialTestSupport.signIn(SocialTestSupport.BOB, "token-bob");
        ChatScreenTest.sendAsBob(bob, first, "一号房见");
        ChatScreenTest.sendAsBob(bob, second, "二号房见");
        ChatServer.awaitIdle();
        ConnectManager.getInstance().stop();
        AppUtils.logout(RuntimeEnvironment.getApplication(), false);
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ChatScreenTest.await(Arrays.asList("副本: 二号房见 [2]", "副本: 一号房见 [2]"), () -> rows(home.getWindow().getDecorView()));
        bob.logout();
        server.stop();
    }

    /**
     * Lets the server's clock move on, so that what comes next is newer (the list orders by the
     * server's millisecond times).
     */
    static void aMillisecondLater() throws InterruptedException {
        ChatServer.awaitIdle();
        long time = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() > time);
    }

    /** Alice holds her finger on the view, then lifts it. */
    static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        SocialTestSupport.idle();
    }

    /** The rows as shown: "name: last message [unread count, * for a bare badge, nothing when hidden]". */
    static List<String> rows(View view) {
        List<String> rows = new ArrayList<String>();
        if (view instanceof ChatItemView && view.isShown()) {
            ChatItemView row = (ChatItemView) view;
            String badge = row.getBadgeView().getVisibility() != View.VISIBLE ? ""
                    : row.getBadgeView().getText().length() == 0 ? "*" : row.getBadgeView().getText().toString();
            rows.add(row.nameTextView().getText() + ": " + row.messageTextView().getText() + " [" + badge + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }
}
