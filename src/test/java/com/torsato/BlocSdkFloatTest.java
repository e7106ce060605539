package com.torsato;

import static com.torsato.BlocTestSupport.game;
import static com.torsato.BlocTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.cyritra.server.CommunityServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlocSdkFloatTest {
    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = BlocTestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The floating button while it is in the activity's window manager, else null. */
    private static View button(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof TextView) {
                return view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatingButtonShowsAsTheServerSaysDragsHidesAndOpensItsPage() throws Exception {
        String bindPage = server.getUrl() + "/page/bind";
        server.setBuoy("phone", 1, 5, bindPage);
        UnityPlayerNativeActivity game = game(server);
        BlocSdk sdk = BlocSdk.getInstance();
        sdk.initFloatView(game, 100, 200, 1);
        sdk.showFloatView(game);
        waitFor(() -> button(game) != null);
        View button = button(game);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.TOP, params.gravity);
        assertEquals(100, params.x);
        assertEquals(200, params.y);

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 60, 90);
        touch(button, MotionEvent.ACTION_UP, 60, 90);
        params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(150, params.x);
        assertEquals(280, params.y);
        assertNull(shadowOf(game).getNextStartedActivity());

        // A tap hides the button and opens its page over the game.
        touch(button, MotionEvent.ACTION_DOWN, 60, 90);
        touch(button, MotionEvent.ACTION_UP, 60, 90);
        assertNull(button(game));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(bindPage, page.getStringExtra(".action"));
        assertTrue(page.getBooleanExtra(".translucent", false));

        sdk.showBindPhoneFloat(game);
        waitFor(() -> button(game) != null);
        sdk.hideBindPhoneFloat(game);
        assertNull(button(game));

        // The server's seconds hide it by themselves.
        sdk.showFloatView(game);
        waitFor(() -> button(game) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(button(game));

        sdk.showFloatView(game);
        waitFor(() -> button(game) != null);
        sdk.setIsForbidFloat(true);
        assertNull(button(game));
        sdk.showFloatView(game);
        Thread.sleep(300);
        BlocTestSupport.idle();
        assertNull(button(game));
        sdk.setIsForbidFloat(false);

        server.setBuoy("phone", 0, 5, bindPage);
        sdk.showFloatView(game);
        waitFor(() -> org.cyritra.bloc.utils.BlocSdk.getBuoyStatusConfig("phone") == null);
        assertNull(button(game));
    }
}
