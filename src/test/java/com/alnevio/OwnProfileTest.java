package com.alnevio;

import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OwnProfileTest {

    @Test
    public void moreMenuOpensTheProfileAndTheEditedProfileIsSavedToTheService() throws Exception {
        SocialServer server = SocialTestSupport.services();
        SocialActivity edit = aliceOnProfile();
        TextView nickname = (TextView) field(fragment(edit), "nicknameView");

        setText(edit, "nicknameRow", "Alice王");
        assertEquals("Alice王", nickname.getText().toString());
        setText(edit, "signRow", "周末一起开黑");
        tap(edit, "sexRow");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        tap(edit, "ageRow");
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 4, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(edit, "cityRow");
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner province = first(cities.getWindow().getDecorView(), Spinner.class);
        province.setSelection(((ArrayAdapter<String>) province.getAdapter()).getPosition("辽宁省"));
        Spinner city = (Spinner) ((ViewGroup) province.getParent()).getChildAt(1);
        SocialTestSupport.waitFor(() -> ((ArrayAdapter<String>) city.getAdapter()).getPosition("大连市") >= 0);
        city.setSelection(((ArrayAdapter<String>) city.getAdapter()).getPosition("大连市"));
        SocialTestSupport.idle();
        cities.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SocialTestSupport.idle();

        tap(edit, "cameraButton");
        RoomsTest.answerWithPicture(edit);
        RoomsTest.answerWithPicture(edit);

        tap(edit, "titleRightText");
        SocialServer.User saved = server.getUser(SocialTestSupport.ALICE);
        SocialTestSupport.waitFor(() -> "Alice王".equals(saved.nickName));
        assertEquals(Arrays.asList("周末一起开黑", 0, 30, "大连市"), Arrays.asList(saved.sign, saved.sex, saved.age, saved.area));
        // The picked head is sent to the service, and the address it answers is the head everywhere.
        SocialTestSupport.waitFor(() -> saved.headUrl.startsWith(server.url() + "/files/"));
        Bitmap served = BitmapFactory.decodeStream(new URL(saved.headUrl).openStream());
        assertEquals(Arrays.asList(120, 120), Arrays.asList(served.getWidth(), served.getHeight()));
        SocialTestSupport.waitFor(() -> saved.headUrl.equals(UserManager.getInstance().getUserInfo().getHeadUrl()));
        assertEquals(saved.headUrl, UserInfoCache.getCache().get(SocialTestSupport.ALICE).getHeadUrl());
        server.stop();
    }

    @Test
    public void aHeadThatCantBeSentSaysSoAndKeepsTheOldHead() throws Exception {
        SocialServer server = SocialTestSupport.services();
        SocialActivity edit = aliceOnProfile();
        tap(edit, "cameraButton");
        RoomsTest.answerWithPicture(edit);
        RoomsTest.answerWithPicture(edit);
        new File((String) field(fragment(edit), "newHeadUrl")).delete();

        tap(edit, "titleRightText");
        SocialTestSupport.waitFor(() -> LocaleStrings.getString("sava_userinfo_failed").equals(ShadowToast.getTextOfLatestToast()));
        SocialTestSupport.waitFor(() -> field(fragment(edit), "newHeadUrl") == null);
        assertEquals(Arrays.asList("", ""), Arrays.asList(server.getUser(SocialTestSupport.ALICE).headUrl,
                UserManager.getInstance().getUserInfo().getHeadUrl()));
        server.stop();
    }

    @Test
    public void editorsCutLongTextsAndRefuseBlankOrSensitiveOnesAndLeavingUnsavedKeepsTheProfile() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.addSensitiveWords("#name#管理员", "外挂");
        SocialActivity edit = aliceOnProfile();
        TextView nickname = (TextView) field(fragment(edit), "nicknameView");

        setText(edit, "nicknameRow", "一二三四五六七八九十甲乙丙");
        assertEquals("一二三四五六七八九十甲乙", nickname.getText().toString());
        String fifty = "签".repeat(50);
        setText(edit, "signRow", fifty + "名");
        assertEquals(fifty, ((TextView) field(fragment(edit), "signView")).getText().toString());
        for (String[] refused : new String[][] {{"nicknameRow", "  ", "sava_userinfo_nickname_illegal_tip"},
                {"nicknameRow", "我是管理员", "sensitive_warn_tip"}, {"signRow", "卖外挂", "sensitive_warn_tip"}}) {
            assertFalse(setText(edit, refused[0], refused[1]).isFinishing());
            assertEquals(LocaleStrings.getString(refused[2]), ShadowToast.getTextOfLatestToast());
        }

        // Back with unsaved changes asks; "return" marks the user out and leaves them unsaved.
        tap(edit, "backButtonContainer");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SocialTestSupport.idle();
        assertTrue(edit.isFinishing());
        assertEquals(true, field(UserManager.getInstance(), "logout"));
        assertEquals("Alice", server.getUser(SocialTestSupport.ALICE).nickName);
        server.stop();
    }

    @Test
    public void cleanCacheRowClearsTheUsersFilesAndChatsAndASecondLoginLogsOut() throws Exception {
        SocialServer server = SocialTestSupport.services();
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialTestSupport.bobSends("在吗");
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> !SocialTestSupport.chatRows(home.getWindow().getDecorView()).isEmpty());
        File images = touch(StoragePaths.baseDir + "/ImageCache/a.png");
        File mine = touch(StoragePaths.baseDir + "/" + SocialTestSupport.ALICE + "/b.amr");
        File other = touch(StoragePaths.baseDir + "/" + SocialTestSupport.BOB + "/c.amr");

        ((View) field(fragment(home), "moreButton")).performClick();
        ((View) field(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "cacheItem")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SocialTestSupport.waitFor(() -> LocaleStrings.getString("cleanup_complete").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(images.exists(), mine.exists(), other.exists()));
        assertTrue(ConnectManager.getInstance().getChatMsgHashMap().isEmpty());
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).isEmpty());

        // Alice signs in on another device: this one is logged out and its screens close.
        SearchTest.signedIn(SocialTestSupport.ALICE, "token-alice", alice -> {
        });
        SocialTestSupport.waitFor(home::isFinishing);
        assertEquals(null, UserManager.getInstance().getUserInfo());
        server.stop();
    }

    static File touch(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    static void tap(SocialActivity host, String view) {
        ClickUtils.reset();
        ((View) field(fragment(host), view)).performClick();
        SocialTestSupport.idle();
    }

    /** Alice signed in, on her own profile once it shows her name. */
    static SocialActivity aliceOnProfile() throws Exception {
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity edit = openProfile(SocialTestSupport.openHome(game));
        SocialTestSupport.waitFor(() -> "Alice".equals(((TextView) field(fragment(edit), "nicknameView")).getText().toString()));
        return edit;
    }

    /** The home's more menu, its account row. */
    static SocialActivity openProfile(SocialActivity home) {
        ((View) field(fragment(home), "moreButton")).performClick();
        Object menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) field(menu, "accountItem")).performClick();
        return next(home);
    }

    /** Taps a row of the profile, types into the editor it opens, confirms and hands the answer back. */
    static SocialActivity setText(SocialActivity edit, String row, String text) {
        ClickUtils.reset();
        ((View) field(fragment(edit), row)).performClick();
        Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
        SocialActivity editor = next(edit, ask);
        first(editor.getWindow().getDecorView(), EditText.class).setText(text);
        ((View) field(fragment(editor), "titleRightText")).performClick();
        if (editor.isFinishing()) {
            shadowOf(edit).receiveResult(ask, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        return editor;
    }
}
