package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.config.UrlConfigs;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.model.ToolbarConfig;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.BuoyStatusConfig;
import org.cyritra.bloc.usercenter.entry.BuoyStatusResult;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;
import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.json.JSONObject;

/**
 * The part's talk with the community server and with the game. Each request is a form POST to
 * {server}/api/{name} with the game id, channel, time and a signature (MD5 of the sorted
 * parameters and the app key); it runs on a worker thread and answers on the main thread (null
 * when the server could not be reached). Also stood under org.cyritra.bloc.core: joined here.
 */
public class BlocSdk {
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "bloc-request");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, BuoyStatusConfig> buoyConfigs = new ConcurrentHashMap<String, BuoyStatusConfig>();

    /** 0 while a community page is open, 1 once it closed; the game is told. */
    public static void setState(int state) {
        sendGameAction("state", String.valueOf(state));
    }

    public static int getGameId() {
        return BlocManager.getBlocConfig().getGameId();
    }

    /** The role token for the role that the game handed over (BaseParams); null when refused. */
    public static void requestToken(Context context, final CallBack<String> callBack) {
        request("token", new HashMap<String, String>(BaseParams.params), QueryRoleTokenResult::new,
                new CallBack<QueryRoleTokenResult>() {
                    @Override
                    public void onCall(QueryRoleTokenResult result) {
                        if (result == null || !result.isSuccess()) {
                            Logger.error("BlocSdk", "token refused: " + result);
                            callBack.onCall(null);
                            return;
                        }
                        AppKeyStore.setShareFlags(result.getShareData());
                        callBack.onCall(result.getRoleToken());
                    }
                });
    }

    public static void requestToolbarConfig(Context context, final CallBack<ToolbarConfig> callBack) {
        request("toolbar", new HashMap<String, String>(), ToolbarConfig::new, new CallBack<ToolbarConfig>() {
            @Override
            public void onCall(ToolbarConfig config) {
                callBack.onCall(config != null && config.isSuccess() ? config : null);
            }
        });
    }

    public static void requestShareConfig(Context context, String channel, String packageName,
                                          CallBack<ShareConfigResponse> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", channel);
        params.put("pkg", packageName);
        request("share/config", params, ShareConfigResponse::new, callBack);
    }

    /** result: 0 shared, 1 failed, 2 cancelled. */
    public static void reportShareResult(Context context, String roleToken, int shareType, int result,
                                         CallBack<BaseResponse> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", roleToken == null ? "" : roleToken);
        params.put("type", String.valueOf(shareType));
        params.put("result", String.valueOf(result));
        request("share/report", params, BaseResponse::new, callBack);
    }

    /** The server's switch table: which entrances show, and which with a red dot. */
    public static void requestModuleControl(CallBack<ModuleControlResult> callBack) {
        request("switch", new HashMap<String, String>(), ModuleControlResult::new, callBack);
    }

    /** The floating button's status for the type; its config is kept while the server shows it. */
    public static void requestBuoyStatus(final String type, final CallBack<BuoyStatusConfig> callBack) {
        Map<String, String> params = new HashMap<String, String>(BaseParams.params);
        params.put("type", type);
        request("buoy", params, BuoyStatusResult::new, new CallBack<BuoyStatusResult>() {
            @Override
            public void onCall(BuoyStatusResult result) {
                BuoyStatusConfig config = result != null && result.isSuccess() && result.getStatus() == 1
                        ? result.getConf() : null;
                if (config != null) {
                    buoyConfigs.put(type, config);
                } else {
                    buoyConfigs.remove(type);
                }
                callBack.onCall(config);
            }
        });
    }

    public static BuoyStatusConfig getBuoyStatusConfig(String type) {
        return buoyConfigs.get(type);
    }

    /** Uploads the role's parameters (BaseParams) to "role/attr" or "role/match". */
    public static <T extends BaseResponse> void uploadRole(String name, Supplier<T> result, CallBack<T> callBack) {
        request(name, new HashMap<String, String>(BaseParams.params), result, callBack);
    }

    /** How long the role stayed on a page (seconds), under the page's tag. */
    public static void reportVisit(String roleToken, String tag, int type, long seconds) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", roleToken == null ? "" : roleToken);
        params.put("tag", tag);
        params.put("type", String.valueOf(type));
        params.put("seconds", String.valueOf(seconds));
        request("visit", params, BaseResponse::new, null);
    }

    /** A page's "game" redirect, handed to the game's observer. */
    public static void sendGameAction(String action, String data) {
        ISDKCallBack callBack = BlocManager.getSDKEventCallback();
        Logger.info("BlocSdk", "game action " + action);
        if (callBack != null) {
            callBack.onEvent(action, data);
        }
    }

    /** A page's "sdk" redirect: the action names the page to open (e.g. "match"). */
    public static void handleSdkAction(Activity activity, String action) {
        BlocManager.showEntrance(activity, action, action, null);
    }

    /** A page's purchase request, handed to the game as "toBuy". */
    public static void publishRechargeData(JSONObject json) {
        sendGameAction("toBuy", json.toString());
    }

    private static <T extends BaseResponse> void request(final String name, final Map<String, String> params,
                                                         final Supplier<T> result, final CallBack<T> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T answer = null;
                try {
                    answer = post(name, params, result);
                    if (answer != null && answer.isErrorTime()) {
                        // The clock has been set to the server's by the answer: once more.
                        answer = post(name, params, result);
                    }
                } catch (Exception e) {
                    Logger.error("BlocSdk", name + " failed: " + e);
                    answer = null;
                }
                final T delivered = answer;
                if (callBack != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCall(delivered);
                        }
                    });
                }
            }
        });
    }

    private static <T extends BaseResponse> T post(String name, Map<String, String> params, Supplier<T> result)
            throws Exception {
        String server = UrlConfigs.getServer();
        if (server == null) {
            throw new IllegalStateException("no server set (BlocSdk.setServerUrl)");
        }
        BlocConfig config = BlocManager.getBlocConfig();
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        signed.put("gameid", String.valueOf(config.getGameId()));
        signed.put("channelid", config.getChannelId() == null ? "" : config.getChannelId());
        signed.put("ts", String.valueOf(AppKeyStore.serverTime()));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String sign = FileUtils.hash(body + (config.getAppKey() == null ? "" : config.getAppKey()));
        body.setLength(0);
        signed.put("sign", sign);
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/" + name).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            T answer = result.get();
            answer.parseJson(new JSONObject(bytes.toString("UTF-8")));
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
