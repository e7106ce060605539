/*
 * A lazily created singleton facade over BlocManager's singleton. Almost every method forwards its
 * arguments unchanged. Settings such as server URLs, debug mode and the forbid-float switch are
 * set and read through BlocManager, not kept in this class. The club, shop and pray availability
 * checks do not consult BlocManager and always return true after logging, although their show
 * methods do forward. Version data is fixed in code, and initFloatView without an id uses "phone".
 */
package com.torsato;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torsato.utils.BlocManager;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;

public class BlocSdk {
    private final static String tag = "frameLib.BlocSdk";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BlocSdk instance;

    private BlocSdk() {
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static BlocSdk getInstance() {
        if (instance == null) {
            synchronized (BlocSdk.class) {
                if (instance == null) {
                    instance = new BlocSdk();
                }
            }
        }
        return instance;
    }

    public void initBlocSdk(Activity activity) {
        BlocManager.getInstance().init(activity);
    }

    /**
     * Deprecated, but it still forwards every argument, including requestCode and the listener, to
     * BlocManager unchanged.
     */
    @Deprecated
    public void share(final Activity activity, final ShareInfo shareInfo, boolean showToast, final int requestCode, final IShareListener shareListener) {
        BlocManager.getInstance().share(activity, shareInfo, showToast, requestCode, shareListener);
    }

    public boolean isProduceForumAvailable(Activity activity) {
        return BlocManager.getInstance().isProduceForumAvailable(activity);
    }

    public boolean isStrategyAvailable(Activity activity) {
        return BlocManager.getInstance().isStrategyAvailable(activity);
    }

    public boolean isMinGameAvailable(Activity activity) {
        return BlocManager.getInstance().isMinGameAvailable(activity);
    }

    public boolean isProduceAwardAvailable(Activity activity) {
        return BlocManager.getInstance().isProduceAwardAvailable(activity);
    }

    public boolean isProduceZoneAvailable(Activity activity) {
        return BlocManager.getInstance().isProduceZoneAvailable(activity);
    }

    public boolean isMatchAvailable(Activity activity) {
        return BlocManager.getInstance().isMatchAvailable(activity);
    }
    public boolean isActivityAvailable(Activity activity) {
        return BlocManager.getInstance().isActivityAvailable(activity);
    }

    public boolean isPullNewAvailable(Activity activity) {
        return BlocManager.getInstance().isPullNewAvailable(activity);
    }

    /**
     * Ignores the activity and BlocManager; it logs and returns true.
     */
    public boolean isClubAvailable(Activity activity) {
        Log.d(tag, "isClubAvailable");
        return true;
    }

    /**
     * Same as isClubAvailable: it logs and always returns true.
     */
    public boolean isShopAvailable(Activity activity) {
        Log.d(tag, "isShopAvailable");
        return true;
    }

    /**
     * Same as isClubAvailable: it logs and always returns true.
     */
    public boolean isPrayAvailable(Activity activity) {
        Log.d(tag, "isPrayAvailable");
        return true;
    }

    /**
     * Passes the array as given. getServerUrl returns whatever BlocManager reports.
     */
    public void setServerUrl(String[] serverUrls) {
        BlocManager.getInstance().setServerUrl(serverUrls);
    }

    public String[] getServerUrl() {
        return BlocManager.getInstance().getServerUrl();
    }

    public void showProduceZone(Activity activity) {
        BlocManager.getInstance().showProduceZone(activity);
    }

    public void showMatch(Activity activity) {
        BlocManager.getInstance().showMatch(activity);
    }

    public void showStrategy(Activity activity) {
        BlocManager.getInstance().showStrategy(activity);
    }

    public void showActivity(Activity activity) {
        BlocManager.getInstance().showActivity(activity);
    }
    public void showClub(Activity activity) {
        Log.d(tag, "showClub");
        BlocManager.getInstance().showClub(activity);
    }
    public void showShop(Activity activity) {
        Log.d(tag, "showShop");
        BlocManager.getInstance().showShop(activity);
    }

    public void showPray(Activity activity) {
        Log.d(tag, "showPray");
        BlocManager.getInstance().showPray(activity);
    }

    public void showMinGame(Activity activity) {
        BlocManager.getInstance().showMinGame(activity);
    }

    public void showProduceAward(Activity activity) {
        BlocManager.getInstance().showProduceAward(activity);
    }

    public void showProduceForum(Activity activity) {
        BlocManager.getInstance().showProduceForum(activity);
    }

    public void showPullNew(Activity activity) {
        BlocManager.getInstance().showPullNew(activity);
    }

    /**
     * Overload without a platform; the three-argument form calls showEntranceOnPlatform instead.
     */
    public void showEntrance(Activity activity, String postId) {
        BlocManager.getInstance().showEntrance(activity, postId);
    }


    public void showEntrance(Activity activity, String postId, String platform) {
        BlocManager.getInstance().showEntranceOnPlatform(activity, postId, platform);
    }

    public void setBlocDebugMode(boolean debug) {
        BlocManager.getInstance().setDebugMode(debug);
    }

    public boolean getBlocDebugMode() {
        return BlocManager.getInstance().isDebugMode();
    }

    public void setIsForbidFloat(boolean isForbidFloat) {
        BlocManager.getInstance().setIsForbidFloat(isForbidFloat);
    }

    /**
     * A fixed value, not read from the package manager or from BuildConfig.
     */
    public int getVersionCode() {
        return 46101;
    }

    public String getVersionName() {
        return "4.6.1.1";
    }

    /**
     * Joins the version name, the version code and a fixed build suffix, separated by underscores.
     */
    public String getVersionDesc() {
        return getVersionName() + "_" + getVersionCode() + "_" + "20231226_1410";
    }

    public boolean isShowEntrance(Context context, String postId) {
        return BlocManager.getInstance().isShowEntrance(context, postId);
    }

    public boolean isShowRedPot(Context context, String postId) {
        return BlocManager.getInstance().isShowRedPot(context, postId);
    }

    public void showBindPhoneFloat(Activity activity) {
        BlocManager.getInstance().showBindPhoneFloat(activity);
    }

    public void hideBindPhoneFloat(Activity activity) {
        BlocManager.getInstance().hideBindPhoneFloat(activity);
    }

    /**
     * Uses the id "phone"; the five-argument overload lets the caller choose the id.
     */
    public void initFloatView(Activity activity, int left, int top, int effective) {
        BlocManager.getInstance().initFloatView(activity, "phone", left, top, effective);
    }

    public void initFloatView(Activity activity, String id, int left, int top, int effective) {
        BlocManager.getInstance().initFloatView(activity, id, left, top, effective);
    }

    public void showFloatView(Activity activity) {
        BlocManager.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        BlocManager.getInstance().hideFloatView(activity);
    }
}
