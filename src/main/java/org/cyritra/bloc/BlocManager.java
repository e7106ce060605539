package org.cyritra.bloc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.third.ThirdConfig;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.cyritra.bloc.utils.BlocSdk;

/**
 * The part's entry: its settings, the server's switch table and the pages. An entrance is named
 * by a key of the switch table; the keys with pages of their own are "tactic" (strategy),
 * "match", "bbs" (forum), "createzone", "bbsaward", "spread" (pull-new) and "club"; any other key
 * opens the page of that name under the community's home. In the switch table 0 hides an
 * entrance, 1 shows it and 2 shows it with a red dot.
 */
public class BlocManager {
    public static final String KEY_TACTIC = "tactic";
    public static final String KEY_MATCH = "match";
    public static final String KEY_FORUM = "bbs";
    public static final String KEY_ZONE = "createzone";
    public static final String KEY_AWARD = "bbsaward";
    public static final String KEY_SPREAD = "spread";
    public static final String KEY_CLUB = "club";

    private static final BlocConfig blocConfig = new BlocConfig();
    private static volatile ISDKCallBack sdkEventCallback;
    private static volatile Map<String, Integer> moduleStatus = Collections.emptyMap();

    public static BlocConfig getBlocConfig() {
        return blocConfig;
    }

    public static void setSDKEventCallback(ISDKCallBack callBack) {
        sdkEventCallback = callBack;
    }

    public static ISDKCallBack getSDKEventCallback() {
        return sdkEventCallback;
    }

    /**
     * Takes the settings (what the game did not set comes from the manifest's meta-data
     * BLOC_GAME_ID, BLOC_APP_KEY and BLOC_CHANNEL_ID) and fetches the server's switch table.
     */
    public static void init(Activity activity, BlocConfig config) {
        if (config != blocConfig) {
            blocConfig.setGameId(config.getGameId());
            blocConfig.setAppKey(config.getAppKey());
            blocConfig.setChannelId(config.getChannelId());
            blocConfig.setLog(config.isLog());
            blocConfig.setDebugUrlSwitch(config.isDebugUrlSwitch());
        }
        String gameId = ThirdConfig.readMetaData(activity, "BLOC_GAME_ID");
        if (blocConfig.getGameId() == 0 && !TextUtils.isEmpty(gameId)) {
            blocConfig.setGameId(Integer.parseInt(gameId.trim()));
        }
        if (TextUtils.isEmpty(blocConfig.getAppKey())) {
            blocConfig.setAppKey(ThirdConfig.readMetaData(activity, "BLOC_APP_KEY"));
        }
        if (TextUtils.isEmpty(blocConfig.getChannelId())) {
            blocConfig.setChannelId(ThirdConfig.readMetaData(activity, "BLOC_CHANNEL_ID"));
        }
        BlocSdk.requestModuleControl(new CallBack<ModuleControlResult>() {
            @Override
            public void onCall(ModuleControlResult result) {
                if (result != null && result.isSuccess()) {
                    moduleStatus = new HashMap<String, Integer>(result.getStatusMap());
                } else {
                    Logger.error("BlocManager", "switch table not had: " + result);
                }
            }
        });
    }

    /** Takes down the activity's floating buttons. */
    public static void destroy(Activity activity) {
        FloatService service = FloatService.getInstance(activity);
        if (service != null) {
            service.destroy2();
        }
    }

    /** False while the switch table has not come. */
    public static boolean isShowEntrance(Context context, String key) {
        Integer status = moduleStatus.get(key);
        return status != null && status > 0;
    }

    public static boolean isShowRedPot(Context context, String key) {
        Integer status = moduleStatus.get(key);
        return status != null && status == 2;
    }

    public static void showEntranceTactic(Context context) {
        showEntrance(context, null, KEY_TACTIC, null);
    }

    public static void showEntranceMatch(Context context) {
        showEntrance(context, null, KEY_MATCH, null);
    }

    public static void showEntranceSpread(Context context) {
        showEntrance(context, null, KEY_SPREAD, null);
    }

    /** who: whose forum (passed to the page as data), or null. */
    public static void showEntranceProduceForum(Context context, String who) {
        showEntrance(context, null, KEY_FORUM, who);
    }

    public static void showEntranceProduceZone(Context context) {
        showEntrance(context, null, KEY_ZONE, null);
    }

    public static void showEntranceProduceAward(Context context) {
        showEntrance(context, null, KEY_AWARD, null);
    }

    /**
     * Opens the entrance entryType; for one without a page of its own, eventId is the page's path
     * under the community's home. params go to the page as data.
     */
    public static void showEntrance(Context context, String eventId, String entryType, String params) {
        Intent intent;
        if (KEY_TACTIC.equals(entryType)) {
            intent = UserCenterActivity.newIntent(context);
        } else if (KEY_MATCH.equals(entryType)) {
            intent = UserCenterActivity.newMatchIntent(context);
        } else if (KEY_FORUM.equals(entryType)) {
            intent = UserCenterActivity.newDataIntent(context, params);
        } else if (KEY_ZONE.equals(entryType)) {
            intent = UserCenterActivity.newZoneIntent(context);
        } else if (KEY_AWARD.equals(entryType)) {
            intent = UserCenterActivity.newAwardIntent(context);
        } else if (KEY_SPREAD.equals(entryType)) {
            intent = UserCenterActivity.newOrderIntent(context, false);
        } else if (KEY_CLUB.equals(entryType)) {
            intent = UserCenterActivity.newClubIntent(context);
        } else {
            intent = UserCenterActivity.newActionIntent(context, entryType, eventId, params, true, false);
        }
        start(context, intent);
    }

    /** Opens a page by its address or its path under the community's home. */
    public static void showEntrance(Activity activity, String name, String action, String data,
                                    boolean blocParams, boolean translucent) {
        start(activity, UserCenterActivity.newActionIntent(activity, name, action, data, blocParams, translucent));
    }

    public static void uploadGameRoleAttr(Context context) {
        BlocSdk.uploadRole("role/attr", TaskRoleAttr::new, new CallBack<TaskRoleAttr>() {
            @Override
            public void onCall(TaskRoleAttr result) {
                logUpload("role attr", result);
            }
        });
    }

    public static void uploadGameRoleMatch(Context context) {
        BlocSdk.uploadRole("role/match", TaskRoleMatch::new, new CallBack<TaskRoleMatch>() {
            @Override
            public void onCall(TaskRoleMatch result) {
                logUpload("role match", result);
            }
        });
    }

    private static void logUpload(String what, BaseResponse result) {
        if (result != null && result.isSuccess()) {
            Logger.info("BlocManager", what + " uploaded");
        } else {
            Logger.error("BlocManager", what + " not uploaded: " + result);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
