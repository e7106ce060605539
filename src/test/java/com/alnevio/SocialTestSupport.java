package com.alnevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatServer;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.widget.ChatItemView;
import com.alnevio.server.SocialServer;
import com.alnevio.service.SocialService;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ZXIN.TerminalInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the social tests share: the two services' stand-ins with two users, the login and the home,
 * the screens opened and the views and fields looked up.
 */
public final class SocialTestSupport {
    public static final long ALICE = 1001;
    public static final long BOB = 1002;

    private SocialTestSupport() {
    }

    /**
     * The social service (its stand-in, set as the library's service) and the chat server, both
     * knowing Alice and Bob; the location fix Beijing.
     */
    public static SocialServer services() throws Exception {
        reset();
        SocialServer server = SocialServer.start();
        SocialConfig.serviceBase = server.url();
        server.putUser(ALICE, "Alice", "", 1, 24, "hello", "北京市");
        server.putUser(BOB, "Bob", "", 0, 26, "", "北京市");
        ChatServer.registerUser(ALICE, "token-alice", "Alice");
        ChatServer.registerUser(BOB, "token-bob", "Bob");
        LocationClient.setFix(new BDLocation(39.9042, 116.4074, "北京市", "北京市"));
        return server;
    }

    /**
     * The library keeps its state in statics, which live on from one test to the next in this
     * host: signs out as the library does, empties the chat server, forgets the last click, and
     * points the storage paths at this test's external storage.
     */
    private static void reset() throws Exception {
        if (UserManager.getInstance().getContext() != null) {
            ConnectManager.getInstance().stop();
        }
        AppUtils.logout(RuntimeEnvironment.getApplication(), false);
        ChatServer.reset();
        ClickUtils.reset();
        String oldRoot = StoragePaths.rootPath.substring(0, StoragePaths.rootPath.length() - "/alnevio".length());
        String newRoot = Environment.getExternalStorageDirectory().getPath();
        for (Field field : StoragePaths.class.getFields()) {
            if (field.getType() == String.class && ((String) field.get(null)).startsWith(oldRoot)) {
                field.set(null, newRoot + ((String) field.get(null)).substring(oldRoot.length()));
            }
        }
    }

    /**
     * Signs Alice in as a game does, through SocialManager, and waits until the library is ready.
     * Android binds the service of its manifest; Robolectric is told which one it is.
     */
    public static void login(Activity game) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, SocialService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocialService.class),
                Robolectric.buildService(SocialService.class, bind).create().get().onBind(bind));
        boolean[] ready = new boolean[1];
        SocialManager.login(game, ALICE, "token-alice", "", () -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    /** Opens the social home as the game's call does, and returns its host. */
    public static SocialActivity openHome(Activity game) {
        SocialManager.startSocialHome(game);
        return next(game);
    }

    /** The screen the given one started last, as Android would show it. */
    public static SocialActivity next(Activity from) {
        SocialActivity screen = Robolectric.buildActivity(SocialActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        idle();
        return screen;
    }

    /** The screen of an intent started for a result, set up (the looper not run). */
    public static SocialActivity next(Activity from, Intent intent) {
        return Robolectric.buildActivity(SocialActivity.class, intent).setup().get();
    }

    /** The fragment a host shows. */
    public static Fragment fragment(SocialActivity host) {
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A field's value, private or not, declared by the owner's class or a superclass. */
    public static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // the superclass may declare it
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The views of a type in the tree, the root first, shown or not. */
    public static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The views of a type in the tree that are shown. */
    public static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> shown = all(root, type);
        shown.removeIf(v -> !v.isShown());
        return shown;
    }

    /** The first view of a type in the tree; fails when there is none. */
    public static <T> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    /** The first view of the tree that is a type and matches, or null. */
    public static <T> T find(View root, Class<T> type, Predicate<T> matches) {
        for (T view : all(root, type)) {
            if (matches.test(view)) {
                return view;
            }
        }
        return null;
    }

    /** The friends page of the home: its tab is tapped, its list is the one with the header rows. */
    public static ListView friendsPage(SocialActivity home) {
        View root = home.getWindow().getDecorView();
        for (TextView tab : shown(root, TextView.class)) {
            if ("好友".equals(tab.getText().toString())) {
                tab.performClick();
            }
        }
        idle();
        for (ListView list : shown(root, ListView.class)) {
            if (list.getHeaderViewsCount() == 2) {
                return list;
            }
        }
        throw new AssertionError("no friend list");
    }

    /** Taps the home's first conversation once it is listed, and returns the chat it opens. */
    public static SocialActivity openFirstChat(SocialActivity home) {
        waitFor(() -> !shown(home.getWindow().getDecorView(), ChatItemView.class).isEmpty());
        ChatItemView row = shown(home.getWindow().getDecorView(), ChatItemView.class).get(0);
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        return next(home);
    }

    /** A tap just above the point of the map, where a marker put there is drawn. */
    public static void tapMap(MapView map, double lat, double lng) {
        Point p = map.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)), null);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    /** A user signed in to the chat server from another device. */
    public static ChatManager signIn(long uid, String token) {
        ChatManager cm = new ChatManager();
        boolean[] in = new boolean[1];
        cm.login(new TerminalInfo(), uid, "", token, "", null, new OnLoginListener() {
            public void onLoginSuccessed(long loginId) {
                in[0] = true;
            }

            public void onLoginFailed(String error, boolean isKick) {
                throw new AssertionError(error);
            }
        }, false);
        waitFor(() -> in[0]);
        return cm;
    }

    /** The game's in-game chat for Alice (its account set in UserManager) in area 1, server s1, not started. */
    public static BuiltConnectManager inGameChat(Activity game) {
        UserManager.getInstance().setContext(game.getApplicationContext());
        UserManager.getInstance().setUserId(ALICE);
        UserManager.getInstance().setLoginToken("token-alice");
        BuiltConnectManager chat = new BuiltConnectManager(ALICE, game.getApplicationContext());
        chat.setGameAreaNo("1");
        chat.setGameServerNo("s1");
        chat.setRoleId("alice-role");
        return chat;
    }

    /** Bob, signed in to the chat server from another device, sends Alice a text. */
    public static ChatManager bobSends(String text) {
        ChatManager bob = new ChatManager();
        boolean[] sent = new boolean[1];
        bob.login(new TerminalInfo(), BOB, "", "token-bob", "", null, new OnLoginListener() {
            public void onLoginSuccessed(long loginId) {
                bob.sendMsg(Utils.createMsgID(BOB), ALICE, "", 0, text, MsgInfoFlag.MSG_DEFAULT.getValue(),
                        new OnSendMsgResultListener() {
                            public void onSuccessed(long serverTime) {
                                sent[0] = true;
                            }

                            public void onFailed(String error) {
                                throw new AssertionError(error);
                            }
                        });
            }

            public void onLoginFailed(String error, boolean isKick) {
                throw new AssertionError(error);
            }
        }, false);
        waitFor(() -> sent[0]);
        return bob;
    }

    /** The chat list's rows as the home shows them: "name: last message (unread)". */
    public static List<String> chatRows(View view) {
        List<String> rows = new ArrayList<String>();
        if (view instanceof ChatItemView && view.isShown()) {
            ChatItemView row = (ChatItemView) view;
            rows.add(row.nameTextView().getText() + ": " + row.messageTextView().getText()
                    + " (" + row.getBadgeView().getText() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(chatRows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds (the chat client
     * answers on its own thread; the screens refresh after a delay).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
