package com.alnevio;

import static com.alnevio.SocialTestSupport.ALICE;
import static com.alnevio.SocialTestSupport.BOB;
import static com.alnevio.SocialTestSupport.all;
import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static com.alnevio.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.OnCreateGroupListener;
import com.alnevio.correspondence.interfaces.OnGetGroupInfoFromGameListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.GroupDetailsFragments;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.ChatMessageView;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.adapter.ConversationAdapter;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChatScreenTest {
    private SocialServer server;
    private UnityPlayerNativeActivity game;
    /** What Bob's client received: "text" or "grp:text". */
    private final List<String> bobGot = new ArrayList<String>();

    /** The services, the game, Alice signed in (after the sensitive words are set). */
    private void start(String... sensitiveWords) throws Exception {
        server = SocialTestSupport.services();
        server.addSensitiveWords(sensitiveWords);
        game = Start.launch().get();
        SocialTestSupport.login(game);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aliceOpensBobsConversationFromTheListReadsItSendsAndGetsHisAnswer() throws Exception {
        start();
        ChatManager bob = SocialTestSupport.bobSends("在吗");
        listenAsBob(bob);
        SocialActivity home = SocialTestSupport.openHome(game);
        ListView list = conversationList(home);
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        SocialActivity chat = next(home);
        await(Arrays.asList("< 在吗"), () -> bubbles(chat.getWindow().getDecorView()));
        waitFor(() -> shownText(chat.getWindow().getDecorView()).contains("与Bob聊天|"));

        send(chat.getWindow().getDecorView(), "在呀");
        waitFor(() -> bobGot.contains("在呀"));
        await(Arrays.asList("< 在吗", "> 在呀"), () -> bubbles(chat.getWindow().getDecorView()));
        sendAsBob(bob, 0, "好的");
        waitFor(() -> bubbles(chat.getWindow().getDecorView()).contains("< 好的"));
        // Read while the chat is open: the list shows no count.
        await(Arrays.asList("Bob: 好的 []"), () -> ChatListTest.rows(home.getWindow().getDecorView()));

        // The title button invites to a new room: the friend list in mode 1, Bob pre-chosen.
        clickTitleRight(chat);
        Intent invite = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendFragment.class.getName(), invite.getStringExtra("fragment"));
        assertEquals(1, invite.getBundleExtra("bundle").getInt("type"));
        assertEquals(BOB, invite.getBundleExtra("bundle").getLong("friendId"));
    }

    @Test
    public void aRoomOpensFromItsRowAndTheHallPageChatsInTheGamesHall() throws Exception {
        start();
        ChatManager bob = SocialTestSupport.bobSends("先加个好友");
        listenAsBob(bob);
        long[] room = new long[1];
        bob.createGroup(BOB, "副本队", new OnCreateGroupListener() {
            public void onSuccessed(long grpId) {
                room[0] = grpId;
                bob.groupInvite(grpId, new long[] { ALICE }, null);
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> room[0] > 0);
        SocialActivity home = SocialTestSupport.openHome(game);
        View homeView = home.getWindow().getDecorView();
        // Alice is told she joined (a hint in the room), then Bob writes.
        waitFor(() -> SocialTestSupport.chatRows(homeView).contains("副本队:  (1)"));
        sendAsBob(bob, room[0], "八点集合");
        waitFor(() -> SocialTestSupport.chatRows(homeView).contains("副本队: 八点集合 (2)"));
        ListView list = conversationList(home);
        int row = SocialTestSupport.chatRows(homeView).indexOf("副本队: 八点集合 (2)");
        shadowOf(list).performItemClick(row);
        SocialActivity chat = next(home);
        await(Arrays.asList("-- \"Alice\" 加入房间", "< 八点集合"), () -> bubbles(chat.getWindow().getDecorView()));
        assertTrue(shownText(chat.getWindow().getDecorView()).contains("副本队|"));
        send(chat.getWindow().getDecorView(), "收到");
        waitFor(() -> bobGot.contains("grp:收到"));
        await(Arrays.asList("副本队: 收到 []", "Bob: 先加个好友 [1]"), () -> ChatListTest.rows(homeView));
        clickTitleRight(chat);
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailsFragments.class.getName(), details.getStringExtra("fragment"));
        assertEquals(room[0], details.getBundleExtra("bundle").getLong("key_group"));

        // The hall page: the game's hall, which Bob's game has joined too.
        long[] hall = new long[1];
        bob.getGroupInfoFromGame(BOB, "", "", new OnGetGroupInfoFromGameListener() {
            public void onSuccessed(long grpId) {
                hall[0] = grpId;
                bob.joinGroup(grpId, null);
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> hall[0] > 0);
        View hallPage = hallPage(home);
        send(hallPage, "大厅有人吗");
        waitFor(() -> bobGot.contains("grp:大厅有人吗"));
        sendAsBob(bob, hall[0], "有");
        await(Arrays.asList("> 大厅有人吗", "< 有"), () -> bubbles(hallPage));
        // A long press on Bob's head addresses him: the text goes to him as a reply.
        for (View v : all(hallPage, View.class)) {
            if (v instanceof ChatMessageView && ((ChatMessageView) v).getReceiveRow().isShown()) {
                ((ChatMessageView) v).getReceiveAvatar().performLongClick();
            }
        }
        send(hallPage, "一起吗");
        waitFor(() -> bobGot.contains("grp:@Bob 一起吗 (reply)"));
        ChatServer.pushNotice(hall[0], "公告", "今晚维护", "");
        waitFor(() -> shownText(hallPage).contains("今晚维护"));
    }

    @Test
    public void aFailedSendIsResentAndATextWithASensitiveWordIsNotSent() throws Exception {
        start("外挂");
        server.putUser(1003, "Carol", "", 0, 22, "", "北京市");
        Bundle args = new Bundle();
        args.putInt("key_chat_type", ChatType.CHAT_USER.getCode());
        args.putLong("key_user", 1003);
        // As a profile's "send a message" opens it (UserInfoFragment).
        BaseFragment.startBaseFragment(game, ChatFragment.class, args);
        SocialActivity chat = next(game);
        View root = chat.getWindow().getDecorView();

        // Carol has no chat account yet: the send fails, and a tap on it offers the resend.
        send(root, "你好");
        await(Arrays.asList("> 你好 (!)"), () -> bubbles(root));
        ChatServer.registerUser(1003, "token-carol", "Carol");
        ListView messages = first(root, MessageListView.class);
        shadowOf(messages).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(Arrays.asList("> 你好"), () -> bubbles(root));

        send(root, "要外挂吗");
        assertEquals("内容包含敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("> 你好"), bubbles(root));
    }

    // ---------------------------------------------------------------- helpers

    /** Waits until the rows are the expected ones; if they never are, fails showing them. */
    static void await(List<String> expected, java.util.function.Supplier<List<String>> rows) {
        try {
            waitFor(() -> rows.get().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows.get());
        }
    }

    private void listenAsBob(ChatManager bob) {
        bob.registerOnMessageListener(new OnMessageListener() {
            public void processMessage(String content, long msgId, long gid, long snd, String remark, long rcv,
                    boolean needRsp, boolean isNotice, long sendTime, boolean isGif) {
                synchronized (bobGot) {
                    bobGot.add((gid > 0 ? "grp:" : "") + content + (needRsp ? " (reply)" : ""));
                }
            }
        });
    }

    static void sendAsBob(ChatManager bob, long grpId, String text) {
        bob.sendMsg(Utils.createMsgID(BOB), grpId > 0 ? 0 : ALICE, "", grpId, text,
                MsgInfoFlag.MSG_DEFAULT.getValue(), null);
    }

    /** Alice types the text and presses send (the bottom layout drops a second click within 500 ms). */
    static void send(View screen, String text) {
        ChatBottomLayout bottom = first(screen, ChatBottomLayout.class);
        bottom.getInputEditText().append(text);
        ClickUtils.reset();
        bottom.getSendButton().performClick();
        SocialTestSupport.idle();
    }

    /** Alice taps the home's hall tab; the hall's chat page. */
    static View hallPage(SocialActivity home) {
        for (View v : all(home.getWindow().getDecorView(), View.class)) {
            if (v instanceof TextView && LocaleStrings.getString("home_tab_hall").equals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        SocialTestSupport.idle();
        Fragment homePage = fragment(home);
        for (Fragment page : homePage.getChildFragmentManager().getFragments()) {
            if (page instanceof ChatFragment && page.isResumed()) {
                return page.getView();
            }
        }
        throw new AssertionError("no hall page");
    }

    static String shownText(View root) {
        StringBuilder text = new StringBuilder();
        for (View v : all(root, View.class)) {
            if (v instanceof TextView && v.isShown()) {
                text.append(((TextView) v).getText()).append('|');
            }
        }
        return text.toString();
    }

    /** The title bar's right image (a protected field of the screens' base). */
    static void clickTitleRight(SocialActivity screen) {
        ((View) field(fragment(screen), "titleRightImage")).performClick();
    }

    /** The chat rows as shown: "> sent" (" (!)" failed, offering a resend), "< received", "-- hint". */
    static List<String> bubbles(View screen) {
        List<String> rows = new ArrayList<String>();
        for (View v : all(screen, View.class)) {
            if (v instanceof ChatMessageView && v.isShown()) {
                ChatMessageView row = (ChatMessageView) v;
                if (row.getTimeText().isShown()) {
                    rows.add("-- " + row.getTimeText().getText());
                } else if (row.getSendRow().isShown()) {
                    rows.add("> " + drawn(row.getSendText()) + (row.getResendIcon().isShown() ? " (!)" : ""));
                } else {
                    rows.add("< " + drawn(row.getReceiveText()));
                }
            }
        }
        return rows;
    }

    /** What a bubble draws: SpannableTextView lays out and draws its own text, not TextView's. */
    static String drawn(View bubbleText) {
        try {
            java.lang.reflect.Field field = bubbleText.getClass().getDeclaredField("text");
            field.setAccessible(true);
            return field.get(bubbleText).toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListView conversationList(Activity home) {
        for (View v : all(home.getWindow().getDecorView(), View.class)) {
            if (v instanceof ListView && ((ListView) v).getAdapter() instanceof ConversationAdapter) {
                return (ListView) v;
            }
        }
        throw new AssertionError("no chat list");
    }
}
