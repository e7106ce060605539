/*
 * Legacy static entry points for the user center. Each method forwards either to UserCenterImpl
 * for configuration, initialisation and shutdown, or to BlocManager for role uploads and for
 * showing in-game entrances. The configuration setters write into the shared config object that
 * onInit later passes to BlocManager.init. The class holds no state of its own.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.rel.activity.ContactWebViewActivity;
import org.cyritra.bloc.rel.activity.InviteFriendActivity;
import org.cyritra.bloc.rel.callback.provide.ActSuccessCallback;
import org.cyritra.bloc.usercenter.utils.Logger;

/**
 * 用户中心旧版接口
 *
 * @deprecated 请转到{@link BlocManager}中使用
 */
@Deprecated
public class UserCenterHelper {
    @Deprecated
    public static void setDebug(boolean isOpen) {
        UserCenterImpl.setDebugURL(isOpen);
    }

    @Deprecated
    public static void setDebugURL(boolean isOpen) {
        UserCenterImpl.setDebugURL(isOpen);
    }

    @Deprecated
    public static void onInit(Activity context) {
        // Creates the UserCenterImpl singleton and initialises the SDK. Until this has run,
        // isCloseStatus reports false for every key.
        UserCenterImpl.onGameCreate(context);
    }

    @Deprecated
    public static void setGameId(int gameId) {
        // Written into the shared config object that onInit hands to BlocManager.init.
        UserCenterImpl.setGameId(gameId);
    }

    @Deprecated
    public static void setAppKey(String appkey) {
        UserCenterImpl.setAppKey(appkey);
    }

    @Deprecated
    public static void setChannelId(String channelId) {
        UserCenterImpl.setChannelId(channelId);
    }

    @Deprecated
    public static void setEventObserver(ISDKCallBack callBack) {
        UserCenterImpl.setSDKEventCallback(callBack);
    }

    /**
     * 用户中心查询指定的控制信息
     *
     * @param key 入口名称
     * @return true代表对应入口不显示
     */
    @Deprecated
    public static boolean isCloseStatus(String key) {
        // Uses the getter that does not create an instance, so nothing is built here when onInit
        // has not been called.
        UserCenterImpl impl = UserCenterImpl.getInstance();
        if (impl != null) {
            // The entrance state is queried twice, once for this log line and once for the
            // returned result.
            Logger.debug("UserCenterHelper", "key:" + key + " is close ? " + impl.isCloseStatus(key));
            return impl.isCloseStatus(key);
        }
        return false;
    }

    /**
     * 提交角色属性
     *
     * @param context 上下文
     */
    @Deprecated
    public static void onGameRoleAttr(Activity context) {
        // Goes straight to BlocManager; no UserCenterImpl instance is needed for uploads.
        BlocManager.uploadGameRoleAttr(context);
    }

    /**
     * 提交角色匹配信息
     *
     * @param context 上下文
     */
    @Deprecated
    public static void onGameRoleMatch(Activity context) {
        BlocManager.uploadGameRoleMatch(context);
    }

    /**
     * 通过代码展示游戏内入口
     *
     * @param context   上下文
     * @param entryType 入口类型
     */
    @Deprecated
    public static void onGamePlaying(Activity context, int entryType) {
        // Only 1 (strategy guide) and 0 (match) are recognised; any other entryType does nothing.
        if (entryType == 1) {
            showTactic(context);
        } else if (entryType == 0) {
            showMatch(context);
        }
    }

    /**
     * 主动展示攻略
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showTactic(Activity context) {
        BlocManager.showEntranceTactic(context);
    }

    /**
     * 主动展示匹配入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showMatch(Activity context) {
        BlocManager.showEntranceMatch(context);
    }

    @SuppressWarnings("unused")
    @Deprecated
    public static void markRefreshSwitch(boolean isRefresh) {
    }

    /**
     * 显示推广入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void onPullNewContext(Activity context) {
        // Behaves the same as showSpread.
        showSpread(context);
    }

    /**
     * 显示裂变推广入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showSpread(Activity context) {
        BlocManager.showEntranceSpread(context);
    }

    /**
     * 显示论坛入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showProduceForum(Activity context, String who) {
        BlocManager.showEntranceProduceForum(context, who);
    }

    /**
     * 显示作者区入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showProduceZone(Activity context) {
        BlocManager.showEntranceProduceZone(context);
    }

    /**
     * 显示产出奖励入口
     *
     * @param context 上下文
     */
    @Deprecated
    public static void showProduceAward(Activity context) {
        BlocManager.showEntranceProduceAward(context);
    }

    /**
     * 针对动态服务的入口展示方法
     *
     * @param eventId   扩展事件名称
     * @param entryType 入口名称
     * @param params    附带参数
     */
    @Deprecated
    public static void showExtend(Activity context, String eventId, String entryType, String params) {
        // All arguments pass through unchanged; here eventId and entryType are strings, unlike the
        // int codes of onGamePlaying.
        BlocManager.showEntrance(context, eventId, entryType, params);
    }

    /**
     * 游戏结束时调用
     */
    @Deprecated
    public static void onGameOver(Activity context) {
        // Unlike isCloseStatus, this getter creates the singleton when it is missing, so
        // onGameOver still reaches BlocManager.destroy even if onInit never ran.
        UserCenterImpl.getInstance(context).onGameOver(context);
    }

    /**
     * 显示联系我们
     *
     * @param successCallback 回调
     */
    @Deprecated
    public static void showContactActivate(Activity context, ActSuccessCallback successCallback) {
        // Starts the intent that ContactWebViewActivity.tryStart builds for this activity and
        // callback.
        context.startActivity(ContactWebViewActivity.tryStart(context, successCallback));
    }

    /**
     * 显示分享邀请
     */
    @Deprecated
    public static void showInviteFriend(Activity context) {
        // Starts the intent that InviteFriendActivity.tryStart builds for this activity.
        context.startActivity(InviteFriendActivity.tryStart(context));
    }
}
