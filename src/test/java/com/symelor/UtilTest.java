package com.symelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game scripts' calls into Util, made on the running game activity. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] ALL = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private UnityPlayerNativeActivity game;

    @Before
    public void startGame() throws Exception {
        game = Start.launch().get();
    }

    @Test
    public void permissionsAreRequestedUntilGrantedAndTheGameViewReturnsOnlyOnceAllAreHeld() {
        assertFalse(Util.checkAndRequestPermissions(STORAGE));
        assertEquals(Util.PERMISSION_GRANT_CODE, shadowOf(game).getLastRequestedPermission().requestCode);
        assertTrue(Util.checkNeverShowAgain(STORAGE));

        ViewGroup content = game.findViewById(android.R.id.content);
        game.setContentView(new View(game));
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
        assertTrue(Util.checkAndRequestPermissions(STORAGE));
        game.onRequestPermissionsResult(1, ALL, new int[] {0, 0, -1});
        assertFalse(content.getChildAt(0) instanceof UnityPlayer);

        shadowOf(game.getApplication()).grantPermissions(ALL);
        game.onRequestPermissionsResult(1, ALL, new int[] {0, 0, 0});
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void linksStartTheirViewIntents() {
        Util.openUrl("https://example.org/news");
        assertEquals("https://example.org/news", nextView().getDataString());
        Util.openFaceBook();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplegame", nextView().getDataString());
        Util.showMarket();
        assertEquals("market://details?id=com.example.game", nextView().getDataString());
    }

    private Intent nextView() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void deviceFactsComeFromTheDeviceAndTheAdditionInfoFromItsInput() {
        assertEquals("com.renvorix.gplay.crisisactionsa", Util.GetPackageName());
        assertEquals(game.getResources().getDisplayMetrics().densityDpi, Util.dpi());
        assertTrue(Util.getResPath().endsWith("/"));
        assertTrue(Util.getLocalMacAddress() != null);

        Util.parseAddtionInfo("TRUE:true");
        assertTrue(Util.isShareEnabled());
        assertTrue(Util.isInPreview());
        Util.parseAddtionInfo("false");
        assertFalse(Util.isShareEnabled());
        assertTrue(Util.isInPreview());
        Util.parseAddtionInfo(":");
        assertFalse(Util.isShareEnabled());
    }
}
