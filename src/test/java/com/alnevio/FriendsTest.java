package com.alnevio;

import static com.alnevio.SocialTestSupport.ALICE;
import static com.alnevio.SocialTestSupport.BOB;
import static com.alnevio.SocialTestSupport.friendsPage;
import static com.alnevio.SocialTestSupport.next;
import static com.alnevio.SocialTestSupport.openFirstChat;
import static com.alnevio.SocialTestSupport.shown;
import static com.alnevio.SocialTestSupport.signIn;
import static com.alnevio.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnCreateGroupListener;
import com.alnevio.correspondence.interfaces.OnFriendMessageListener;
import com.alnevio.correspondence.interfaces.OnGroupInfoListener;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.widget.FriendItemView;
import com.alnevio.online.widget.adapter.FriendListAdapter;
import com.alnevio.online.widget.FriendRecommendDialog;
import com.alnevio.online.widget.FriendRecommendItemView;
import com.alnevio.online.widget.HeaderItemView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ZXIN.GroupInfo;
import ZXIN.RelationInfoMsg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FriendsTest {

    @Test
    public void friendsPageListsFriendsAndOpensProfileNearbyAndMyRooms() throws Exception {
        SocialServer server = SocialTestSupport.services();
        aliceFollows(BOB);
        ChatManager bob = signIn(BOB, "token-bob");
        long room = createRoom(bob, BOB, "周末团", ALICE);

        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ListView friends = friendsPage(home);
        waitFor(() -> texts(friends).contains("Bob"));
        assertEquals("附近的人", ((HeaderItemView) friends.getChildAt(0)).getTitleView().getText().toString());

        friends.performItemClick(friends.getChildAt(2), 2, 2);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.UserInfoFragment", profile.getStringExtra("fragment"));
        assertEquals(BOB, profile.getBundleExtra("bundle").getLong("frienduserId"));
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        assertEquals("com.alnevio.online.fragment.LBSFragment", shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));

        friends.performItemClick(friends.getChildAt(1), 1, 1);
        SocialActivity rooms = next(home);
        ListView roomList = shown(rooms.getWindow().getDecorView(), ListView.class).get(0);
        waitFor(() -> texts(roomList).contains("周末团"));
        assertEquals(1, roomList.getCount());
        roomList.performItemClick(roomList.getChildAt(0), 0, 0);
        Intent chat = shadowOf(rooms).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.ChatFragment", chat.getStringExtra("fragment"));
        assertEquals(room, chat.getBundleExtra("bundle").getLong("key_group"));
        server.stop();
    }

    @Test
    public void picksFriendsIntoANewRoomThenInvitesAnotherFromTheRoomDetails() throws Exception {
        SocialServer server = SocialTestSupport.services();
        addUser(server, CAROL, "Carol");
        addUser(server, DAVE, "Dave");
        aliceFollows(BOB, CAROL, DAVE);

        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity picker = openRoomPicker(home);
        waitFor(() -> texts(picker.getWindow().getDecorView()).containsAll(Arrays.asList("Bob", "Carol", "Dave")));
        tapRow(picker, "Bob");
        tapRow(picker, "Carol");
        tapListenedBy(picker.getWindow().getDecorView(), "FriendFragment", 0);
        waitFor(() -> picker.isFinishing());
        SocialActivity room = next(picker);
        long roomId = room.getIntent().getBundleExtra("bundle").getLong("key_group");
        ChatManager bob = signIn(BOB, "token-bob");
        assertEquals("Bob，Caro", room(bob, roomId).grpName);
        assertEquals(new TreeSet<Long>(Arrays.asList(ALICE, BOB, CAROL)), room(bob, roomId).grpMems.keySet());

        tapListenedBy(room.getWindow().getDecorView(), "ChatFragment", 0);
        SocialActivity details = next(room);
        waitFor(() -> addCell(details) != null);
        addCell(details).performClick();
        SocialActivity invite = next(details);
        waitFor(() -> texts(invite.getWindow().getDecorView()).contains("Dave"));
        assertTrue(Collections.disjoint(texts(invite.getWindow().getDecorView()), Arrays.asList("Bob", "Carol")));
        tapRow(invite, "Dave");
        tapListenedBy(invite.getWindow().getDecorView(), "FriendFragment", 0);
        waitFor(() -> invite.isFinishing());
        waitFor(() -> room(bob, roomId).grpMems.containsKey(DAVE));
        server.stop();
    }

    @Test
    public void aUserWithoutFriendsIsOfferedRecommendationsAndAsksThePickedOnes() throws Exception {
        SocialServer server = SocialTestSupport.services();
        addUser(server, CAROL, "Carol");
        addUser(server, DAVE, "Dave");
        List<Long> invitesToBob = invites(signIn(BOB, "token-bob"));

        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        friendsPage(home);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FriendRecommendDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(dialog).containsAll(Arrays.asList("Bob", "Carol", "Dave")));
        for (FriendRecommendItemView row : shown(dialog, FriendRecommendItemView.class)) {
            assertTrue(row.getCheckBox().isChecked());
            if (row.getNameView().getText().toString().equals("Dave")) {
                row.getCheckBox().performClick();
            }
        }
        button(dialog, "添加好友").performClick();
        waitFor(() -> !texts(dialog).contains("Bob"));
        assertEquals(Arrays.asList("Dave"), names(dialog));
        assertEquals(Arrays.asList(ALICE), invitesToBob);
        server.stop();
    }

    @Test
    public void answersToFriendRequestsReachTheFriendList() throws Exception {
        SocialServer server = SocialTestSupport.services();
        addUser(server, CAROL, "Carol");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ListView friends = friendsPage(home);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FriendRecommendDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> names(dialog).size() == 2);
        button(dialog, "添加好友").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ChatManager bob = signIn(BOB, "token-bob");
        call(cb -> bob.replyFriendInvite(ALICE, true, cb));
        ChatManager carol = signIn(CAROL, "token-" + CAROL);
        call(cb -> carol.replyFriendInvite(ALICE, false, cb));
        waitFor(() -> texts(friends).contains("Bob"));
        assertEquals(3, friends.getCount());
        server.stop();
    }

    @Test
    public void aRoomPickerWithoutFriendsOffersRecommendedUsers() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity picker = openRoomPicker(home);
        waitFor(() -> texts(picker.getWindow().getDecorView()).contains("Bob"));
        server.stop();
    }

    @Test
    public void aRoomStartedFromAChatTakesThePartnerAlong() throws Exception {
        SocialServer server = SocialTestSupport.services();
        addUser(server, CAROL, "Carol");
        aliceFollows(BOB, CAROL);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        ChatManager bob = SocialTestSupport.bobSends("你好");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity chat = openFirstChat(home);
        tapListenedBy(chat.getWindow().getDecorView(), "ChatFragment", 0);
        SocialActivity picker = next(chat);
        waitFor(() -> texts(picker.getWindow().getDecorView()).contains("Carol"));
        assertFalse(texts(picker.getWindow().getDecorView()).contains("Bob"));
        tapRow(picker, "Carol");
        tapListenedBy(picker.getWindow().getDecorView(), "FriendFragment", 0);
        waitFor(() -> picker.isFinishing());
        long roomId = next(picker).getIntent().getBundleExtra("bundle").getLong("key_group");
        assertEquals("Carol，Al", room(bob, roomId).grpName);
        assertEquals(new TreeSet<Long>(Arrays.asList(ALICE, BOB, CAROL)), room(bob, roomId).grpMems.keySet());
        server.stop();
    }

    @Test
    public void invitingKeepsToTheRoomLimitAndLeavesOutItsMembers() throws Exception {
        SocialServer server = SocialTestSupport.services();
        addUser(server, CAROL, "Carol");
        addUser(server, DAVE, "Dave");
        aliceFollows(BOB, CAROL, DAVE);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);

        // As the member grid's add cell opens it, for a room of three with Alice and Bob in it.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putLong("key_group", 77);
        bundle.putInt("group_size_key", 3);
        ArrayList<UserInfo> inRoom = new ArrayList<UserInfo>();
        for (long id : new long[] {ALICE, BOB}) {
            UserInfo member = new UserInfo();
            member.setSdkUserId(id);
            inRoom.add(member);
        }
        bundle.putSerializable("inroom", inRoom);
        BaseFragment.startBaseFragment(game, FriendFragment.class, bundle);
        SocialActivity invite = next(game);
        View root = invite.getWindow().getDecorView();
        waitFor(() -> texts(root).containsAll(Arrays.asList("Carol", "Dave")));
        assertFalse(texts(root).contains("Bob"));

        tapListenedBy(root, "FriendFragment", 0);
        assertEquals("没有可邀请的好友", ShadowToast.getTextOfLatestToast());
        tapRow(invite, "Carol");
        tapRow(invite, "Dave");
        assertEquals("最多只能选择1个好友", ShadowToast.getTextOfLatestToast());
        FriendListAdapter adapter = (FriendListAdapter) shown(root, ListView.class).get(0).getAdapter();
        assertEquals(Arrays.asList(CAROL), adapter.selectedUserIds);
        server.stop();
    }

    /** The ids of those who asked the user of cm to be friends. */
    static List<Long> invites(ChatManager cm) {
        List<Long> from = new ArrayList<Long>();
        cm.registerOnFriendMessageListener(new OnFriendMessageListener() {
            public void addFriendInviteMsg(long fromId, long del, RelationInfoMsg msg) {
                from.add(fromId);
            }

            public void addFriendMsgRefused(long fromId, long del, RelationInfoMsg msg) {
            }

            public void addFriendMsgAccepted(long fromId, long del, RelationInfoMsg msg) {
            }
        });
        return from;
    }

    static List<String> names(View dialog) {
        List<String> names = new ArrayList<String>();
        for (FriendRecommendItemView row : shown(dialog, FriendRecommendItemView.class)) {
            names.add(row.getNameView().getText().toString());
        }
        return names;
    }

    /** The shown text view (a button or a label taking taps) with that text. */
    static TextView button(View root, String text) {
        for (TextView button : shown(root, TextView.class)) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    static final long CAROL = 1003;
    static final long DAVE = 1004;

    static void addUser(SocialServer server, long id, String name) {
        server.putUser(id, name, "", 0, 20, "", "北京市");
        ChatServer.registerUser(id, "token-" + id, name);
    }

    /** Taps the index-th shown view whose tap goes to a listener of that class. */
    static void tapListenedBy(View root, String listener, int index) {
        List<View> views = new ArrayList<View>();
        for (View view : shown(root, View.class)) {
            View.OnClickListener l = shadowOf(view).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals(listener)) {
                views.add(view);
            }
        }
        views.get(index).performClick();
    }

    /** Taps the picker row showing that name. */
    static void tapRow(SocialActivity screen, String name) {
        for (FriendItemView row : shown(screen.getWindow().getDecorView(), FriendItemView.class)) {
            if (name.equals(row.getNameView().getText().toString())) {
                row.performClick();
            }
        }
    }

    /** The room as a member sees it on the chat server. */
    static GroupInfo room(ChatManager member, long grpId) {
        GroupInfo[] room = new GroupInfo[1];
        member.selectGroupInfoById(grpId, "", new OnGroupInfoListener() {
            public void onSuccessed(GroupInfo group) {
                room[0] = group;
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> room[0] != null);
        return room[0];
    }

    /** The "add" cell of a room's member grid. */
    static View addCell(SocialActivity details) {
        for (View view : shown(details.getWindow().getDecorView(), View.class)) {
            View.OnClickListener l = shadowOf(view).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals("AvatarClickListener")) {
                try {
                    Field age = l.getClass().getDeclaredField("age");
                    age.setAccessible(true);
                    if (age.getInt(l) == -100) {
                        return view;
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** Before the game signs her in, Alice has added these users from another device. */
    static void aliceFollows(long... ids) {
        ChatManager alice = signIn(ALICE, "token-alice");
        for (long id : ids) {
            call(cb -> alice.addFriend(ALICE, id, 1, cb));
        }
        alice.logout();
    }

    /** The home's add button, then its "create room" entry: the friend picker of a new room. */
    static SocialActivity openRoomPicker(SocialActivity home) {
        tapListenedBy(home.getWindow().getDecorView(), "SocialHomeFragment", 1);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        return next(home);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : shown(view, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    interface Call {
        void run(CallBack cb);
    }

    /** Runs one chat-client call and waits for its success. */
    static void call(Call call) {
        boolean[] done = new boolean[1];
        call.run(new CallBack() {
            public void onFailed(String error) {
                throw new AssertionError(error);
            }

            public void onSuccessed() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** The user of cm makes a room and puts the others in it. */
    static long createRoom(ChatManager cm, long owner, String name, long... others) {
        long[] id = new long[1];
        cm.createGroup(owner, name, new OnCreateGroupListener() {
            public void onSuccessed(long grpId) {
                id[0] = grpId;
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> id[0] != 0);
        call(cb -> cm.groupInvite(id[0], others, cb));
        return id[0];
    }
}
