package com.alnevio;

import static com.alnevio.FriendsTest.texts;
import static com.alnevio.SocialTestSupport.ALICE;
import static com.alnevio.SocialTestSupport.BOB;
import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.friendsPage;
import static com.alnevio.SocialTestSupport.next;
import static com.alnevio.SocialTestSupport.openFirstChat;
import static com.alnevio.SocialTestSupport.shown;
import static com.alnevio.SocialTestSupport.tapMap;
import static com.alnevio.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.UserInfoFragment;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.widget.UserInfoDialog;
import com.alnevio.server.SocialServer;
import com.baidu.mapapi.map.MapView;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UserProfileTest {

    @Test
    public void profileOpenedFromTheChatFollowsAndUnfollowsAndOpensChatAndLevelHelp() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialTestSupport.bobSends("你好");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity chat = openFirstChat(home);
        waitFor(() -> bobsAvatar(chat.getWindow().getDecorView()) != null);
        bobsAvatar(chat.getWindow().getDecorView()).performClick();
        SocialActivity profile = next(chat);
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Bob"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("北京市"));

        button(profile, "添加好友").performClick();
        waitFor(() -> button(profile, "删除好友") != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        ListView friends = friendsPage(home);
        waitFor(() -> texts(friends).contains("Bob"));

        friends.performItemClick(friends.getChildAt(2), 2, 2);
        SocialActivity friend = next(home);
        waitFor(() -> button(friend, "删除好友") != null);
        button(friend, "删除好友").performClick();
        waitFor(() -> button(friend, "添加好友") != null);
        waitFor(() -> !texts(friends).contains("Bob"));

        button(profile, "发消息").performClick();
        Intent send = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.ChatFragment", send.getStringExtra("fragment"));
        assertEquals(BOB, send.getBundleExtra("bundle").getLong("key_user"));
        for (TextView text : shown(profile.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().startsWith("LV")) {
                text.performClick();
            }
        }
        Intent help = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.alnevio.online.fragment.UsingHelpFragment", help.getStringExtra("fragment"));
        assertEquals("level", help.getBundleExtra("bundle").getString("type"));
        server.stop();
    }

    @Test
    public void anIncompleteProfileIsCompletedInTheChatBeforeTheMessageGoes() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.putUser(ALICE, "Alice", "", 1, -1, "", "");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        ChatManager bob = SocialTestSupport.bobSends("你好");
        List<String> toBob = new ArrayList<String>();
        bob.registerOnMessageListener((content, msgId, gid, snd, remark, rcv, needRsp, isNotice, time, gif) -> toBob.add(content));
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialActivity chat = openFirstChat(home);

        shown(chat.getWindow().getDecorView(), EditText.class).get(0).setText("在吗");
        FriendsTest.tapListenedBy(chat.getWindow().getDecorView(), "ChatBottomLayout", 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Alice", shown(dialog, EditText.class).get(0).getText().toString());
        for (RadioButton sex : shown(dialog, RadioButton.class)) {
            assertEquals(sex.getText().toString().equals("女"), sex.isChecked());
        }
        ((View) field(ShadowDialog.getLatestDialog(), "cameraView")).performClick();
        RoomsTest.answerWithPicture(chat);
        RoomsTest.answerWithPicture(chat);
        FriendsTest.button(dialog, "确定").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.getUser(ALICE).sex);
        assertEquals(18, server.getUser(ALICE).age);
        assertTrue(server.getUser(ALICE).headUrl.startsWith(server.url() + "/files/"));
        waitFor(() -> toBob.contains("在吗"));
        server.stop();
    }

    @Test
    public void usersAtOnePointOfTheNearbyMapShowAsCardsThatOpenTheirProfiles() throws Exception {
        SocialServer server = SocialTestSupport.services();
        for (long id : new long[] {FriendsTest.CAROL, FriendsTest.DAVE}) {
            FriendsTest.addUser(server, id, id == FriendsTest.CAROL ? "Carol" : "Dave");
            server.setLocation(id, 116.4074, 39.9242, "北京市");
        }
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);
        ListView friends = friendsPage(home);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        SocialActivity nearby = next(home);
        waitFor(() -> texts(nearby.getWindow().getDecorView()).contains("Dave"));
        ClickUtils.reset();
        ((View) field(fragment(nearby), "titleRightImage")).performClick();
        // The markers are put on the map a second after it shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        MapView map = shown(nearby.getWindow().getDecorView(), MapView.class).get(0);
        tapMap(map, 39.9242, 116.4074);
        SocialTestSupport.idle();
        GridView cards = shown(map, GridView.class).get(0);
        assertEquals(Arrays.asList("Carol", "Dave"), texts(cards));
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        SocialActivity profile = next(nearby);
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Dave"));
        server.stop();
    }

    @Test
    public void aFriendsChangedProfileReachesTheFriendList() throws Exception {
        SocialServer server = SocialTestSupport.services();
        FriendsTest.aliceFollows(BOB);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        ListView friends = friendsPage(SocialTestSupport.openHome(game));
        waitFor(() -> texts(friends).contains("Bob"));

        server.putUser(BOB, "Bobby", "", 0, 27, "新签名", "上海市");
        ChatServer.noticeUserInfoUpdate(BOB);
        waitFor(() -> texts(friends).containsAll(Arrays.asList("Bobby", "27", "新签名")));
        server.stop();
    }

    @Test
    public void ownAndUnknownProfilesOfferNoActions() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);

        SocialActivity own = profileOf(game, ALICE);
        waitFor(() -> texts(own.getWindow().getDecorView()).contains("Alice"));
        assertTrue(Collections.disjoint(texts(own.getWindow().getDecorView()), Arrays.asList("发消息", "添加好友", "删除好友")));

        SocialActivity unknown = profileOf(game, 4242);
        waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(button(unknown, "发消息"));
        server.stop();
    }

    /** A profile opened as the screens open it (source, frienduserId). */
    static SocialActivity profileOf(UnityPlayerNativeActivity game, long userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", 2);
        bundle.putLong("frienduserId", userId);
        BaseFragment.startBaseFragment(game, UserInfoFragment.class, bundle);
        return next(game);
    }

    static TextView button(SocialActivity screen, String text) {
        return FriendsTest.button(screen.getWindow().getDecorView(), text);
    }

    /** Bob's head beside his message: the image whose tap opens his profile. */
    static View bobsAvatar(View root) {
        for (ImageView image : shown(root, ImageView.class)) {
            View.OnClickListener listener = shadowOf(image).getOnClickListener();
            if (listener != null && listener.getClass().getSimpleName().equals("ReceiveAvatarClickListener")) {
                return image;
            }
        }
        return null;
    }
}
