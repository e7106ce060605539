package com.torsato.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.config.UrlConfigs;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.service.floatview.FloatType;
import org.cyritra.bloc.third.ShareHelper;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.listener.ShareListener;
import org.cyritra.bloc.usercenter.entry.BuoyStatusConfig;
import org.cyritra.bloc.utils.BlocSdk;

/**
 * The platform's side of the community part: BlocSdk's calls, turned into the part's
 * (org.cyritra.bloc.BlocManager for the settings, switch table and pages; ShareHelper for
 * sharing; FloatService for the floating buttons, shown as the server's buoy status says).
 */
public class BlocManager {
    private static final BlocManager instance = new BlocManager();

    /** The floating buttons' ids that initFloatView set up, per activity. */
    private final Map<Activity, Set<String>> floatIds = new WeakHashMap<Activity, Set<String>>();
    private volatile boolean forbidFloat;
    /** The share in progress: QQ's answer comes back through the game activity's onActivityResult. */
    private ShareHelper shareHelper;

    public static BlocManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        UserCenter.onCreate(activity.getApplicationContext());
        org.cyritra.bloc.BlocManager.init(activity, org.cyritra.bloc.BlocManager.getBlocConfig());
    }

    /** Offers the share dialog; showToast: also tell the player the result. */
    public void share(final Activity activity, ShareInfo shareInfo, final boolean showToast, final int requestCode,
                      final IShareListener shareListener) {
        ShareContent content = new ShareContent(shareInfo.getContent(), shareInfo.getImagePath());
        content.setTitle(shareInfo.getTitle());
        content.setUrl(shareInfo.getUrl());
        int theme = activity.getResources().getIdentifier("bloc_share_dialog", "style", activity.getPackageName());
        shareHelper = new ShareHelper(activity, theme);
        shareHelper.share(content, new ShareListener() {
            @Override
            public void onShareSucceed(int shareType) {
                toast("bloc_share_succeed", null);
                if (shareListener != null) {
                    shareListener.onSuccess(requestCode);
                }
            }

            @Override
            public void onShareFailed(int shareType, String errorMessage) {
                toast("bloc_share_failed", errorMessage);
                if (shareListener != null) {
                    shareListener.onFailed(requestCode, errorMessage);
                }
            }

            @Override
            public void onShareCancel(int shareType) {
                toast("bloc_share_cancel", null);
                if (shareListener != null) {
                    shareListener.onCancel(requestCode);
                }
            }

            private void toast(String name, String message) {
                if (showToast) {
                    String text = message != null && message.length() > 0 ? message : activity.getString(
                            activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isProduceForumAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_FORUM);
    }

    public boolean isStrategyAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_TACTIC);
    }

    public boolean isMinGameAvailable(Activity activity) {
        return isShowEntrance(activity, "minigame");
    }

    public boolean isProduceAwardAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_AWARD);
    }

    public boolean isProduceZoneAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_ZONE);
    }

    public boolean isMatchAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_MATCH);
    }

    public boolean isActivityAvailable(Activity activity) {
        return isShowEntrance(activity, "activity");
    }

    public boolean isPullNewAvailable(Activity activity) {
        return isShowEntrance(activity, org.cyritra.bloc.BlocManager.KEY_SPREAD);
    }

    /** The community server: the first address, and optionally a debug server second. */
    public void setServerUrl(String[] serverUrls) {
        UrlConfigs.setServerUrls(serverUrls);
    }

    public String[] getServerUrl() {
        return UrlConfigs.getServerUrls();
    }

    public void showProduceZone(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceProduceZone(activity);
    }

    public void showMatch(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceMatch(activity);
    }

    public void showStrategy(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceTactic(activity);
    }

    public void showActivity(Activity activity) {
        showEntrance(activity, "activity");
    }

    public void showClub(Activity activity) {
        showEntrance(activity, org.cyritra.bloc.BlocManager.KEY_CLUB);
    }

    public void showShop(Activity activity) {
        showEntrance(activity, "shop");
    }

    public void showPray(Activity activity) {
        showEntrance(activity, "pray");
    }

    public void showMinGame(Activity activity) {
        showEntrance(activity, "minigame");
    }

    public void showProduceAward(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceProduceAward(activity);
    }

    public void showProduceForum(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceProduceForum(activity, null);
    }

    public void showPullNew(Activity activity) {
        org.cyritra.bloc.BlocManager.showEntranceSpread(activity);
    }

    /** postId: the entrance's key in the switch table. */
    public void showEntrance(Activity activity, String postId) {
        org.cyritra.bloc.BlocManager.showEntrance(activity, postId, postId, null);
    }

    /** The platform goes to the page as its data. */
    public void showEntranceOnPlatform(Activity activity, String postId, String platform) {
        org.cyritra.bloc.BlocManager.showEntrance(activity, postId, postId, platform);
    }

    public void setDebugMode(boolean debug) {
        SDKConfig.DEBUG = debug;
    }

    public boolean isDebugMode() {
        return SDKConfig.DEBUG;
    }

    /** While forbidden, no floating button shows; those showing are hidden. */
    public void setIsForbidFloat(boolean isForbidFloat) {
        forbidFloat = isForbidFloat;
        if (isForbidFloat) {
            synchronized (floatIds) {
                for (Map.Entry<Activity, Set<String>> entry : floatIds.entrySet()) {
                    hideFloats(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public boolean isShowEntrance(Context context, String postId) {
        return org.cyritra.bloc.BlocManager.isShowEntrance(context, postId);
    }

    public boolean isShowRedPot(Context context, String postId) {
        return org.cyritra.bloc.BlocManager.isShowRedPot(context, postId);
    }

    public void showBindPhoneFloat(Activity activity) {
        showFloat(activity, FloatType.TYPE_PHONE);
    }

    public void hideBindPhoneFloat(Activity activity) {
        FloatService service = FloatService.getInstance(activity);
        if (service != null) {
            service.hideFloat(FloatType.TYPE_PHONE);
        }
    }

    /**
     * Sets up the floating button id in the activity; with effective non-zero it starts at left,
     * top (pixels from the window's left and top corner), else at the top right.
     */
    public void initFloatView(Activity activity, String id, int left, int top, int effective) {
        FloatService service = FloatService.getOrCreate(activity);
        if (effective != 0) {
            service.setPosition(id, Gravity.LEFT | Gravity.TOP, left, top);
        }
        synchronized (floatIds) {
            Set<String> ids = floatIds.get(activity);
            if (ids == null) {
                ids = new LinkedHashSet<String>();
                floatIds.put(activity, ids);
            }
            ids.add(id);
        }
    }

    /**
     * Asks the server for the status of each button set up in the activity (or the phone button)
     * and shows those it shows.
     */
    public void showFloatView(Activity activity) {
        for (String id : idsOf(activity)) {
            showFloat(activity, id);
        }
    }

    public void hideFloatView(Activity activity) {
        hideFloats(activity, idsOf(activity));
    }

    private Set<String> idsOf(Activity activity) {
        synchronized (floatIds) {
            Set<String> ids = new LinkedHashSet<String>();
            if (floatIds.get(activity) != null) {
                ids.addAll(floatIds.get(activity));
            } else {
                ids.add(FloatType.TYPE_PHONE);
            }
            return ids;
        }
    }

    private void hideFloats(Activity activity, Set<String> ids) {
        FloatService service = FloatService.getInstance(activity);
        if (service != null) {
            for (String id : ids) {
                service.hideFloat(id);
            }
        }
    }

    private void showFloat(final Activity activity, final String id) {
        if (forbidFloat) {
            return;
        }
        BlocSdk.requestBuoyStatus(id, new CallBack<BuoyStatusConfig>() {
            @Override
            public void onCall(BuoyStatusConfig config) {
                if (activity.isFinishing() || forbidFloat) {
                    return;
                }
                FloatService service = FloatService.getOrCreate(activity);
                if (config != null) {
                    service.showFloat2(id);
                } else {
                    service.hideFloat(id);
                }
            }
        });
    }
}
