package com.renvorix.gplay.crisisactionsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheGameWithThePlayerShownAndThePlatformInitialised() throws Exception {
        UnityPlayerNativeActivity game = Start.launch().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertSame(game, UnityPlayer.currentActivity);
        assertEquals(1, game.getSharedPreferences("protocolprivacytext", Context.MODE_PRIVATE)
                .getInt("protocolprivacyint", 0));
        // The protocol listener's onAgree led to SDKInterface.init and the platform's init success.
        assertTrue(ShadowLog.getLogsForTag("IDKInterface").stream().anyMatch(l -> l.msg.startsWith("init:")));
    }
}
