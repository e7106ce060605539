package com.alnevio;

import static com.alnevio.SearchTest.signedIn;
import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.interfaces.OnCreateGroupListener;
import com.alnevio.correspondence.interfaces.OnGroupInfoListener;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.widget.UserItemView;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ZXIN.GroupInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RoomsTest {
    static final long CAROL = 1003;

    @Test
    public void hostSeesTheMembersRenamesTheRoomMovesAMemberOutAndLeaves() throws Exception {
        SocialServer server = SocialTestSupport.services();
        long room = room(SocialTestSupport.ALICE, "token-alice", SocialTestSupport.BOB);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity details = openDetails(SocialTestSupport.openHome(game));
        GridView grid = members(details);

        // The host renames the room (8 characters at most).
        ((View) field(fragment(details), "nameLayout")).performClick();
        Intent ask = shadowOf(details).getNextStartedActivityForResult().intent;
        SocialActivity rename = next(details, ask);
        EditText edit = first(rename.getWindow().getDecorView(), EditText.class);
        edit.setText("深夜副本小分队集合啦");
        assertEquals("深夜副本小分队集", edit.getText().toString());
        ((View) field(fragment(rename), "titleRightText")).performClick();
        SocialTestSupport.waitFor(rename::isFinishing);
        shadowOf(details).receiveResult(ask, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("深夜副本小分队集", ((TextView) field(fragment(details), "groupNameText")).getText().toString());
        assertEquals("深夜副本小分队集", group(room).grpName);

        // The host's move cell (the last one), then Bob: Bob is moved out of the room.
        cell(grid, grid.getAdapter().getCount() - 1).performClick();
        cell(grid, memberNames(grid).indexOf("Bob")).performClick();
        SocialTestSupport.waitFor(() -> !memberNames(grid).contains("Bob"));
        assertEquals(java.util.Set.of(SocialTestSupport.ALICE), group(room).grpMems.keySet());

        // Alice leaves: the room is gone for her.
        ((View) field(fragment(details), "exitButton")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SocialTestSupport.waitFor(details::isFinishing);
        SocialTestSupport.waitFor(() -> !ConnectManager.getInstance().getGroupInfoMap().containsKey(room));
        server.stop();
    }

    @Test
    public void joinsAndLeavesPushedByTheServerShowInTheGridAndTheHostSetsTheHead() throws Exception {
        SocialServer server = SocialTestSupport.services();
        ChatServer.registerUser(CAROL, "token-carol", "Carol");
        server.putUser(CAROL, "Carol", "", 1, 22, "", "北京市");
        long room = room(SocialTestSupport.ALICE, "token-alice", SocialTestSupport.BOB);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity details = openDetails(SocialTestSupport.openHome(game));
        GridView grid = members(details);

        signedIn(SocialTestSupport.BOB, "token-bob", bob -> {
            bob.groupInvite(room, new long[] {CAROL}, null);
            bob.exitGroup(room, null);
        });
        SocialTestSupport.waitFor(() -> memberNames(grid).contains("Carol") && !memberNames(grid).contains("Bob"));

        // The head picture, taken with the camera and cropped, goes to the chat server.
        ((View) field(fragment(details), "avatarLayout")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answerWithPicture(details);
        answerWithPicture(details);
        Object headBitmap = field(fragment(details), "headBitmap");
        SocialTestSupport.waitFor(() -> headBitmap != null && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                field(fragment(details), "headImage")).getDrawable()).getBitmap() == headBitmap);
        GroupInfo[] seen = new GroupInfo[1];
        signedIn(CAROL, "token-carol", carol -> carol.selectGroupInfoById(room, "", new OnGroupInfoListener() {
            public void onSuccessed(GroupInfo group) {
                seen[0] = group;
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        }));
        assertTrue(new java.io.File(seen[0].grpHeadImageUrls[0]).length() > 0);
        server.stop();
    }

    @Test
    public void aMemberWhoIsNotTheHostCannotEditOrRemoveAndIsSentOutWhenTheHostRemovesHim() throws Exception {
        SocialServer server = SocialTestSupport.services();
        long room = room(SocialTestSupport.BOB, "token-bob", SocialTestSupport.ALICE);
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity details = openDetails(SocialTestSupport.openHome(game));
        GridView grid = members(details);
        // Two members and the add cell; no move cell for her.
        assertEquals(3, grid.getAdapter().getCount());
        ((View) field(fragment(details), "nameLayout")).performClick();
        ((View) field(fragment(details), "avatarLayout")).performClick();
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());

        signedIn(SocialTestSupport.BOB, "token-bob", bob -> bob.groupkickUser(room, new long[] {SocialTestSupport.ALICE}, null));
        SocialTestSupport.waitFor(details::isFinishing);
        assertEquals(null, group(room));
        server.stop();
    }

    /** The camera or the crop screen writes a picture where it was asked to and answers OK. */
    static void answerWithPicture(SocialActivity host) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        new java.io.File(out.getPath()).getParentFile().mkdirs();
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
            android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file);
        }
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        SocialTestSupport.idle();
    }

    /** The host made a room on another device and invited the member into it. */
    static long room(long host, String token, long member) throws Exception {
        long[] id = new long[1];
        signedIn(host, token, manager -> manager.createGroup(host, "副本", new OnCreateGroupListener() {
            public void onSuccessed(long grpId) {
                id[0] = grpId;
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        }));
        // Sent from here, the invite is done before the host signs out again.
        signedIn(host, token, manager -> manager.groupInvite(id[0], new long[] {member}, null));
        return id[0];
    }

    /** From the home's friends page: the rooms row, the room, its chat's settings button. */
    static SocialActivity openDetails(SocialActivity home) {
        androidx.fragment.app.Fragment friends = null;
        for (androidx.fragment.app.Fragment page : fragment(home).getChildFragmentManager().getFragments()) {
            if (page instanceof com.alnevio.online.fragment.FriendFragment) {
                friends = page;
            }
        }
        ((ListView) field(friends, "listView")).performItemClick(null, 1, 0);
        SocialActivity rooms = next(home);
        ListView roomList = first(rooms.getWindow().getDecorView(), ListView.class);
        SocialTestSupport.waitFor(() -> roomList.getAdapter().getCount() > 0);
        roomList.performItemClick(null, 0, 0);
        SocialActivity chat = next(rooms);
        ((View) field(fragment(chat), "titleRightImage")).performClick();
        return next(chat);
    }

    /** The member grid of the details, once it shows Alice and Bob. */
    static GridView members(SocialActivity details) {
        GridView grid = first(details.getWindow().getDecorView(), GridView.class);
        SocialTestSupport.waitFor(() -> memberNames(grid).containsAll(List.of("Alice", "Bob")));
        return grid;
    }

    static GroupInfo group(long id) {
        return (GroupInfo) ConnectManager.getInstance().getGroupInfoMap().get(id);
    }

    static View cell(GridView grid, int position) {
        return ((UserItemView) grid.getAdapter().getView(position, null, grid)).getAvatar();
    }

    static List<String> memberNames(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((UserItemView) grid.getAdapter().getView(i, null, grid)).getNameView().getText().toString());
        }
        return names;
    }
}
