package com.alnevio;

import static com.alnevio.SocialTestSupport.field;
import static com.alnevio.SocialTestSupport.first;
import static com.alnevio.SocialTestSupport.fragment;
import static com.alnevio.SocialTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.activity.SocialActivity;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.type.SensitiveType;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SensitiveWordsTest {

    @Test
    public void theServicesWordsStopAHallMessageAndANickname() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.addSensitiveWords("外挂", "#name#管理员");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SocialActivity home = SocialTestSupport.openHome(game);

        ((TextView[]) field(fragment(home), "tabs"))[2].performClick();
        SocialTestSupport.idle();
        ChatBottomLayout bottom = first(home.getWindow().getDecorView(), ChatBottomLayout.class);
        EditText input = (EditText) field(bottom, "inputEditText");
        input.setText("收外挂");
        ClickUtils.reset(); // a click within 500 ms of the last is dropped
        ((View) field(bottom, "sendButton")).performClick();
        assertEquals("内容包含敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals("收外挂", input.getText().toString());

        MoreMenuTest.row(MoreMenuTest.moreMenu(home), "Alice").performClick();
        SocialActivity settings = next(home);
        ClickUtils.reset();
        ((View) field(fragment(settings), "nicknameRow")).performClick();
        SocialActivity name = next(settings);
        Object nameScreen = fragment(name);
        ((EditText) field(nameScreen, "editText")).setText("管理员小A");
        ((View) field(nameScreen, "titleRightText")).performClick();
        assertEquals("内容包含敏感词", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((EditText) field(nameScreen, "editText")).setText("小A");
        ((View) field(nameScreen, "titleRightText")).performClick();
        assertTrue(name.isFinishing());
        server.stop();
    }

    @Test
    public void theListIsCachedUntilTheServiceNamesAnotherAndTheAssetStandsInWhenItIsGone() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.addSensitiveWords("外挂");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        File cache = new File(StoragePaths.senseWordPath);
        assertEquals("外挂\n", new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));

        // The same list named again: the kept copy is read.
        Files.write(cache.toPath(), "代练\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        assertTrue(reload().containsSensitive("找代练"));

        // Another list named: it is fetched and kept.
        server.addSensitiveWords("刷钻");
        SensitiveWordFilter filter = reload();
        assertTrue(filter.containsSensitive("刷钻") && filter.containsSensitive("外挂"));
        assertFalse(filter.containsSensitive("代练"));
        assertEquals("外挂\n刷钻\n", new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));

        // No service: the words shipped with the library.
        SocialConfig.serviceBase = server.url() + "-gone";
        filter = reload();
        assertTrue(filter.containsSensitive("你这个傻瓜"));
        assertFalse(filter.containsSensitive("外挂"));
        server.stop();
    }

    @Test
    public void wordsMatchAnywhereInAnyCaseAndNameWordsOnlyInNames() throws Exception {
        SocialServer server = SocialTestSupport.services();
        server.addSensitiveWords("外挂软件", "#name#外挂", "GM");
        UnityPlayerNativeActivity game = Start.launch().get();
        SocialTestSupport.login(game);
        SensitiveWordFilter filter = SensitiveWordFilter.getInstance();

        assertTrue(filter.containsSensitive("我是gm"));
        assertTrue(filter.containsSensitive("求外挂软件"));
        assertFalse(filter.containsSensitive("外挂王"));
        assertFalse(filter.containsSensitive("外 挂"));
        assertTrue(filter.containsSensitiveWithType("外挂王", SensitiveType.NAME_TEXT));
        assertTrue(filter.containsSensitiveWithType("Gm小王", SensitiveType.NAME_TEXT));
        assertFalse(filter.containsSensitiveWithType("小王", SensitiveType.NAME_TEXT));
        server.stop();
    }

    // ---- helpers

    /** Loads the list again, as the next login does. */
    private static SensitiveWordFilter reload() {
        SensitiveWordFilter.getInstance().clear();
        SensitiveWordFilter.getInstance().load();
        return SensitiveWordFilter.getInstance();
    }
}
