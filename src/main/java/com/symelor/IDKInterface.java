package com.symelor;

import android.content.Intent;
import android.util.Log;

/**
 * The game's data bridge: holds the current role, which the game scripts set, and reports the
 * game's data events (init, login results, created orders) to the log under "IDKInterface".
 */
public class IDKInterface {
    private static final String TAG = "IDKInterface";

    public static String _serverID;
    public static String _serverName;
    public static String _roleID;
    public static String _roleName;
    public static String _roleLevel;
    public static String _vipLevel;
    public static String _gold1;
    public static String _gold2;
    public static String _teamName;

    private static IProxy proxy;

    public static void onCreate(IProxy iProxy) {
        proxy = iProxy;
        Log.d(TAG, "onCreate proxy=" + iProxy);
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void InitBdcData() {
        report("init", "");
    }

    /**
     * Called once a login is asked for and again when it succeeds.
     */
    public static void loginHou() {
        if (proxy != null) {
            proxy.onLogEvent(IProxy.EVENT_LOGIN);
        }
        report("loginHou", "");
    }

    /**
     * @param result 1 success, 2 failure, 3 cancel
     */
    public static void SendBdcDataSdkLogin(int result) {
        report("sdkLogin", String.valueOf(result));
    }

    public static void SendBdcDataCreateOrder(String itemId, String itemName, String orderId) {
        report("createOrder", itemId + "," + itemName + "," + orderId + ",role=" + _roleID
                + ",server=" + _serverID);
    }

    private static void report(String event, String data) {
        Log.d(TAG, event + ":" + data);
    }
}
