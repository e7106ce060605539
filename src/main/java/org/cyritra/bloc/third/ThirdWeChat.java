/*
 * Sends share content to WeChat through the WeChat open SDK, as a chat message (type 1) or a
 * Moments post (type 2). initConfig resolves the app id, and createWxApi builds, registers and
 * caches one IWXAPI from it. share keeps the listener in a static field; if no API can be built,
 * it first fetches remote config, stores it and then sends. sendMessage records the type in static
 * shareType3, and the later WeChat reply reaches static handleResponse, which reports to that
 * listener and clears it.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.utils.BitmapLoader;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.listener.ShareListener;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

/**
 * 微信分享：好友(1) 与 朋友圈(2)。
 */
public class ThirdWeChat extends BaseThird {
    /**
     * Static, so an id resolved by one instance is seen by all instances and later calls; null or
     * empty means not configured yet.
     */
    public static String appId;

    public ThirdWeChat(Activity activity) {
        super(activity);
    }

    /**
     * Stays null until createWxApi succeeds with a non-empty app id.
     */
    private Object wxApi;

    @Override
    void initConfig(Map<String, Object> appConfigMap) {
        // 优先级：appConfigMap的配置 > 应用配置 > 之前存储的。
        String weChatAppId = null;
        // A non-null map always overwrites appId, with null if the key is missing, so the
        // fallbacks below run; a value such as Integer 12 becomes "12". With a null map, the
        // previous static appId is kept, and the fallbacks run only if it is empty.
        if (appConfigMap != null) {
            Object value = appConfigMap.get("WE_CHAT_APP_ID");
            weChatAppId = value == null ? null : "" + value;
            appId = weChatAppId;
        }
        if (TextUtils.isEmpty(appId)) {
            weChatAppId = ThirdConfig.readMetaData(activity, "WE_CHAT_APP_ID");
            appId = weChatAppId;
        }
        if (TextUtils.isEmpty(appId)) {
            weChatAppId = preferences.getString("WE_CHAT_APP_ID", "");
            appId = weChatAppId;
        }
    }

    /**
     * Once an API exists it is returned whatever appId is passed; an empty id returns null and
     * caches nothing, so a later call can still succeed.
     */
    private IWXAPI createWxApi(String appId) {
        if (wxApi != null) {
            return (IWXAPI) wxApi;
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        IWXAPI wXApi = WXAPIFactory.createWXAPI(activity, appId);
        wXApi.registerApp(appId);
        this.wxApi = wXApi;
        return wXApi;
    }

    @Override
    public List getItems() {
        return buildItems();
    }

    @Override
    public void share(final ShareContent content, ShareListener listener) {
        // Each share replaces the static listener, so a reply to an earlier share would be
        // reported to this one.
        ThirdWeChat.listener = listener;
        IWXAPI wxApi = createWxApi(appId);
        if (wxApi == null) {
            // Without a usable app id, the id is fetched remotely and sending happens in the
            // callback, after share has already returned.
            requestConfig("wx", new CallBack() {
                @Override
                public void onCall(Object data) {
                    applyConfig((ShareConfigResponse.RConfBean) data);
                }

                public void applyConfig(ShareConfigResponse.RConfBean rConf) {
                    // A null config ends the share without calling or clearing the listener.
                    if (rConf == null) {
                        return;
                    }
                    String confAppId = rConf.getAppId();
                    String confAppSecret = rConf.getAppSecret();
                    if (!TextUtils.isEmpty(confAppId)) {
                        // Only a non-empty remote id replaces appId, but both values are stored as
                        // received, and initConfig reads the id back as its last fallback.
                        ThirdWeChat.appId = confAppId;
                    }
                    preferences.putString("WE_CHAT_APP_ID", confAppId);
                    preferences.putString("WE_CHAT_APP_SECRET", confAppSecret);
                    IWXAPI wxApi = createWxApi(appId);
                    sendMessage(content, wxApi);
                }
            });
            return;
        }
        sendMessage(content, wxApi);
    }

    private void sendMessage(final ShareContent content, IWXAPI wxApi) {
        try {
            final Activity activity = this.activity;
            // The not-installed message comes from a string resource looked up by name, and the
            // listener is cleared so no later reply reaches it.
            if (!wxApi.isWXAppInstalled()) {
                ShareListener listener = ThirdWeChat.listener;
                if (listener != null) {
                    listener.onShareFailed(this.shareType, activity.getString(activity.getResources().getIdentifier("bloc_share_wechat_not_install", "string", activity.getPackageName())));
                }
                ThirdWeChat.listener = null;
                return;
            }
            // handleResponse is static and cannot read shareType, so the type is copied here.
            shareType3 = this.shareType;
            SendMessageToWX.Req req;
            String imgUrl = content.getImagePath();
            if (!TextUtils.isEmpty(imgUrl)) { /*有图片：网页分享并带缩略图，无链接时改为图片分享*/
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = content.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webPage);
                // If decoding the local file fails, the message goes out without a thumbnail; the
                // full bitmap is recycled once the 150x150 copy exists.
                Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
                if (bmp != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    bmp.recycle();
                    msg.thumbData = BitmapLoader.compressToBytes(thumbBmp, 31);
                    thumbBmp.recycle();
                }
                msg.title = content.getTitle();
                // With an image but no URL, the webpage object is replaced, so the message becomes
                // a plain image share of the same file.
                if (TextUtils.isEmpty(webPage.webpageUrl)) {
                    WXImageObject imageObj = new WXImageObject();
                    imageObj.setImagePath(imgUrl);
                    msg.mediaObject = imageObj;
                }
                msg.description = content.getText();
                req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("img");
                req.message = msg;
            } else { /*无图片：无链接时分享文字*/
                WXMediaMessage msg = new WXMediaMessage();
                if (TextUtils.isEmpty(content.getUrl())) {
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = content.getTitle() + "\r\n" + content.getText();
                    msg.mediaObject = textObj;
                } else {/*有链接：网页分享*/
                    WXWebpageObject webObj = new WXWebpageObject(content.getUrl());
                    Map extra = content.getExtra();
                    // The caller's bitmap under "thumbBmp" is recycled here and must not be used
                    // afterwards; a missing key just gives no thumbnail.
                    Bitmap thumbBmp = (Bitmap) extra.get("thumbBmp");
                    if (thumbBmp != null) {
                        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                        thumbBmp.recycle();
                        msg.thumbData = BitmapLoader.compressToBytes(bmp, 31);
                        bmp.recycle();
                    }
                    msg.mediaObject = webObj;
                    msg.title = content.getTitle();
                    msg.description = content.getText();
                }
                req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("text");
                req.message = msg;
            }
            // Type 1 goes to a chat and type 2 to Moments; any other value leaves req.scene unset.
            switch (shareType) {
                case 1: // 好友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 2: // 朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    if (TextUtils.isEmpty(req.message.title)) {
                        // 标题为空时使用描述
                        req.message.title = req.message.description;
                    }
                    break;
                default:
            }
            // true only means WeChat accepted the request, and the real outcome arrives through
            // handleResponse; false is reported at once with a fixed message.
            boolean sendReq = wxApi.sendReq(req);
            if (!sendReq) {
                ShareListener listener = ThirdWeChat.listener;
                if (listener != null) {
                    listener.onShareFailed(shareType3, "sendReq checkArgs fail");
                }
                ThirdWeChat.listener = null;
            }
        } catch (Throwable throwable) {
            // Any throwable, for example an out-of-memory error while scaling bitmaps, becomes a
            // failure callback with its toString text.
            ShareListener listener = ThirdWeChat.listener;
            if (listener != null) {
                listener.onShareFailed(shareType3, throwable.toString());
            }
            ThirdWeChat.listener = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private String buildTransactionId(String type) {
        // For example, type "img" gives "img" followed by the current millisecond count; a null
        // type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void reset() {
        // Unregisters the SDK and drops the listener, so a reply arriving afterwards triggers no
        // callback.
        super.reset();
        if (wxApi != null) {
            ((IWXAPI) wxApi).unregisterApp();
        }
        listener = null;
    }

    @Override
    public ArrayList<ShareItem> buildItems() {
        // The items are appended to the base class list; their ids 1 and 2 match the cases
        // sendMessage switches on.
        ArrayList<ShareItem> shareItems = super.buildItems();
        Resources resources = activity.getResources();
        // 微信好友
        ShareItem weichat = new ShareItem(1, this);
        // Resources are found by name at run time; an unknown name gives id 0, and getDrawable or
        // getString then throws Resources.NotFoundException.
        weichat.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_wechat", "drawable", activity.getPackageName())));
        weichat.setTitle(activity.getString(resources.getIdentifier("bloc_share_weichat_friend", "string", activity.getPackageName())));
        shareItems.add(weichat);
        // 微信朋友圈
        ShareItem wechatmoments = new ShareItem(2, this);
        wechatmoments.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_wechat_moments", "drawable", activity.getPackageName())));
        wechatmoments.setTitle(activity.getString(resources.getIdentifier("bloc_share_weichat_friend_circle", "string", activity.getPackageName())));
        shareItems.add(wechatmoments);
        return shareItems;
    }

    /**
     * Set by share, and cleared after a pre-send failure or after a reply, so each share is
     * reported at most once.
     */
    private static ShareListener listener;
    private static int shareType3;

    /**
     * Maps the reply code: ERR_OK becomes success, ERR_USER_CANCEL becomes cancel, and every other
     * code, ERR_AUTH_DENIED included, becomes failure with a null message. A null baseResp is
     * caught and reported with its exception text, and the listener is cleared in every case.
     */
    public static void handleResponse(Context context, BaseResp baseResp) {
        try {
            int errorCode = baseResp.errCode;
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK://:0 发送成功
                    if (listener != null) {
                        listener.onShareSucceed(shareType3);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://:-2 用户取消发送
                    if (listener != null) {
                        listener.onShareCancel(shareType3);
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://:-4 授权被拒绝
                    if (listener != null) {
                        listener.onShareFailed(shareType3, null);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onShareFailed(shareType3, null);
                    }
                    break;
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onShareFailed(shareType3, e.toString());
            }
        }
        listener = null;
    }
}
