/*
 * Keeps one process-wide UserCenterImpl that holds the application context. Its static setters
 * write into a BlocConfig fetched once from BlocManager. onGameCreate builds the singleton, starts
 * UserCenter and calls BlocManager.init with that config, and onGameOver calls
 * BlocManager.destroy. recycle drops the singleton, so the next getInstance(Context) creates a new
 * one.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.UserCenter;

@Deprecated
public class UserCenterImpl {
    /**
     * Read once when the class loads; every static setter changes this same object.
     */
    private static final BlocConfig blocConfig = BlocManager.getBlocConfig();
    private static UserCenterImpl instance = null;
    private Context appContext;

    private UserCenterImpl(Context context) {
        appContext = context;
    }

    public static void recycle() {
        instance = null;
    }

    public static UserCenterImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenterImpl.class) {
                if (instance == null) {
                    // Stores the application context rather than the context passed in, so the
                    // singleton does not hold on to an activity.
                    instance = new UserCenterImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static synchronized UserCenterImpl getInstance() {
        // Returns null until getInstance(Context) or onGameCreate has run, and again after
        // recycle.
        return instance;
    }

    public static void setDebug(boolean isOpen) {
        blocConfig.setLog(isOpen);
    }

    public static void setDebugURL(boolean isOpen) {
        blocConfig.setDebugUrlSwitch(isOpen);
    }

    protected static void setGameId(int gameId) {
        blocConfig.setGameId(gameId);
    }

    public static int getGameId() {
        return blocConfig.getGameId();
    }

    public static void setAppKey(String appKey) {
        blocConfig.setAppKey(appKey);
    }

    protected static void setChannelId(String channelId) {
        blocConfig.setChannelId(channelId);
    }

    public static String getChannelId() {
        return blocConfig.getChannelId();
    }

    public boolean isCloseStatus(String key) {
        // Inverts BlocManager's visibility check: true means the entrance is hidden.
        return !BlocManager.isShowEntrance(appContext, key);
    }

    public static synchronized void setSDKEventCallback(ISDKCallBack callBack) {
        BlocManager.setSDKEventCallback(callBack);
    }

    public static void onGameCreate(Activity activity) {
        getInstance(activity);
        // Initialise the SDK with the shared config.
        UserCenter.onCreate(activity.getApplicationContext());
        BlocManager.init(activity, blocConfig);
    }

    public final void onGameOver(Activity activity) {
        BlocManager.destroy(activity);
    }
}
