/*
 * Share handler for the Weibo SDK. The app key comes from the config map, manifest metadata or
 * stored preferences. share builds the SDK API lazily, and if none can be made it first fetches
 * the key from the server. shareContent packs text, URL and an optional image; the image is loaded
 * on a background thread, and sendMessage then runs on the main thread. The listener sits in a
 * static field so the static onResponse can report the result the SDK returns.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.utils.BitmapLoader;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.listener.ShareListener;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

public class ThirdSina extends BaseThird {
    /**
     * Static and shared by all instances; both initConfig and a server fetch overwrite it.
     */
    public static String appKey = "";
    /**
     * Cached API, typed as Object. createApi sets it once, and sendMessage clears it when the app
     * is not installed, so the next share builds it again.
     */
    private Object api = null;
    /**
     * Set to TYPE_WEIBO by buildItems; the static onResponse uses it because it cannot read the
     * instance shareType.
     */
    private static int shareType2;
    /**
     * Static so onResponse can reach the listener of the latest share; each new share replaces it.
     */
    private static ShareListener callback;

    @Override
    public List getItems() {
        return buildItems();
    }

    public ThirdSina(Activity activity) {
        super(activity);
    }

    @Override
    void initConfig(Map<String, Object> config) {
        if (config != null) {
            Object object = config.get(ThirdExtraKey.WEIBO_APP_KEY);
            // Precedence is the map value, then manifest metadata, then preferences. Each later
            // source is read only while the key is still null or empty.
            appKey = object == null ? null : object + "";
        }
        if (TextUtils.isEmpty(appKey)) appKey = ThirdConfig.readMetaData(activity, ThirdExtraKey.WEIBO_APP_KEY);
        if (TextUtils.isEmpty(appKey)) appKey = preferences.getString(ThirdExtraKey.WEIBO_APP_KEY, "");
    }

    private IWeiboShareAPI createApi(String appId) {
        if (api == null) {
            try {
                // With no key there is no API, and share then asks the server.
                if (TextUtils.isEmpty(appId)) return null;
                IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, appId);
                // If creation or registerApp throws, api stays null, so a later call tries again.
                api.registerApp();
                this.api = api;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (IWeiboShareAPI) api;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ArrayList<ShareItem> buildItems() {
        shareType2 = ShareType.TYPE_WEIBO;
        ArrayList<ShareItem> list = super.buildItems();
        Resources res = activity.getResources();
        ShareItem item = new ShareItem(ShareType.TYPE_WEIBO, this);
        item.setIcon(activity.getResources().getDrawable(res.getIdentifier("bloc_share_logo_weibo", "drawable", activity.getPackageName())));
        item.setTitle(activity.getString(res.getIdentifier("bloc_share_weibo", "string", activity.getPackageName())));
        list.add(item);
        return list;
    }

    @Override
    public void share(final ShareContent shareContent, final ShareListener shareListener) {
        try {
            callback = shareListener;
            final IWeiboShareAPI api = createApi(appKey);
            if (api == null) {
                requestConfig("sina", new CallBack<ShareConfigResponse.RConfBean>() {
                    @Override
                    public void onCall(ShareConfigResponse.RConfBean conf) {
                        // A failed fetch has already shown the retry toast in requestConfig; the
                        // listener is not called here.
                        if (conf == null) return;
                        String appId = conf.getAppId();
                        if (!TextUtils.isEmpty(appId)) appKey = appId;
                        // The fetched id is stored as is, even when it is empty.
                        preferences.putString(ThirdExtraKey.WEIBO_APP_KEY, appId);
                        IWeiboShareAPI api = createApi(appId);
                        shareContent(api, shareContent);
                    }
                });
            } else {
                shareContent(api, shareContent);
            }
        } catch (Exception e) {
            // Any exception reports failure with the instance shareType and a null message.
            if (callback != null) {
                callback.onShareFailed(shareType, null);
            }
        }

    }

    private void shareContent(IWeiboShareAPI api, ShareContent shareContent) {
        try {
            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            // Null text becomes empty, and a non-empty URL is appended after a space. For example,
            // text "Hi" with URL "u" gives "Hi u"; the URL alone gives " u".
            String text = shareContent.getText() == null ? "" : shareContent.getText();
            if (!TextUtils.isEmpty(shareContent.getUrl())) {
                text += " " + shareContent.getUrl();
            }

            if (!TextUtils.isEmpty(text)) {
                TextObject textObject = createTextObject(text);
                multiMessage.textObject = textObject;
            }

            // With an image path the send waits for ImageShareThread; without one it is sent at
            // once on the current thread.
            if (!TextUtils.isEmpty(shareContent.getImagePath())) {
                ImageShareThread iThread = new ImageShareThread(shareContent.getImagePath(), api, multiMessage);
                iThread.start();
            } else {
                sendMessage(api, multiMessage);
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onShareFailed(shareType, null);
            }
        }
    }

    private void sendMessage(IWeiboShareAPI api, WeiboMultiMessage multiMessage) {
        try {
            // If the app is not installed, the cached API is dropped, the listener gets the
            // not-installed message, and the listener is then cleared.
            if (!api.isWeiboAppInstalled()) {
                this.api = null;
                if (callback != null) {
                    Resources res = activity.getResources();
                    callback.onShareFailed(shareType, activity.getString(res.getIdentifier(
                            "bloc_share_sina_not_install", "string", activity.getPackageName()
                    )));
                }
                callback = null;
                return;
            }


            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = multiMessage;
            // On true the listener is kept, because the result arrives later through onResponse;
            // on false it is told of the failure and cleared.
            boolean result = api.sendRequest(activity, request);
            if (!result) {
                if (callback != null) {
                    callback.onShareFailed(shareType, "");
                }
                callback = null;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onShareFailed(shareType, null);
            }
            callback = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the static listener means a later onResponse reports to no one.
        callback = null;
    }

    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    public static void onResponse(BaseResponse response) {
        // Codes 0, 1 and 2 map to success, cancel and failure; any other code is ignored, and the
        // listener is not cleared here.
        switch (response.errCode) {
            case 0:
                if (callback != null) {
                    callback.onShareSucceed(shareType2);
                }
                break;
            case 1:
                if (callback != null) {
                    callback.onShareCancel(shareType2);
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onShareFailed(shareType2, "");
                }
                break;
        }
    }



    /**
     * Loads the image off the main thread, then posts sendMessage back through the main-looper
     * handler.
     */
    class ImageShareThread extends Thread {
        private String imagePath;
        IWeiboShareAPI api;
        private WeiboMultiMessage message;
        private ImageObject imageObject;

        private ImageShareThread(String path, IWeiboShareAPI api, WeiboMultiMessage message) {
            this.api = api;
            imagePath = path;
            this.message = message;
            imageObject = new ImageObject();
        }

        @Override
        public void run() {
            final Bitmap bitmap = BitmapLoader.loadBitmap(activity, imagePath);
            imageObject.setImageObject(bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // The image is attached to the message before the post, so sendMessage gets the
            // finished message.
            message.imageObject = imageObject;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    sendMessage(api, message);
                }
            });
        }
    }
}
