/*
 * Share handler for the Tencent SDK with two targets, TYPE_QQ and TYPE_QQ_ZONE, picked by the
 * shareType set on the instance. The app id comes from the config map, manifest metadata or
 * preferences. share creates the Tencent instance once; if it cannot, it fetches the id and secret
 * from the server and tries again. The plain target reports through a listener built per call,
 * while the zone target reports through one shared listener field. That field reads the callback
 * stored by shareToQzone. onActivityResult forwards one request code to the SDK.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.listener.ShareListener;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

public class ThirdTencent extends BaseThird {
    /**
     * Static, so all instances share the id; the fetch callback writes it through the class name
     * because a local of the same name hides it.
     */
    private static String appId = "";
    /**
     * Created once per handler and reused; createTencent returns it without checking the id again.
     */
    private Tencent tencent;

    @Override
    public List getItems() {
        return buildItems();
    }

    public ThirdTencent(Activity activity) {
        super(activity);
    }

    @Override
    void initConfig(Map<String, Object> config) {
        if (config != null) {
            Object object = config.get(ThirdExtraKey.QQ_APP_ID);
            appId = object == null ? null : object + "";
        }
        // A map without the key sets the id to null; the metadata fallback and then the preference
        // fallback run while it stays empty.
        if (TextUtils.isEmpty(appId)) appId = ThirdConfig.readMetaData(activity, ThirdExtraKey.QQ_APP_ID);
        if (TextUtils.isEmpty(appId)) appId = preferences.getString(ThirdExtraKey.QQ_APP_ID, "");
    }

    private Tencent createTencent(String appId) {
        if (tencent != null) return tencent;
        if (TextUtils.isEmpty(appId)) return null;
        // Reads the static appId, not the argument; share passes that same field, so the two are
        // equal on this path.
        tencent = Tencent.createInstance(ThirdTencent.appId, activity.getApplicationContext());
        return tencent;
    }

    @Override
    public ArrayList<ShareItem> buildItems() {
        ArrayList<ShareItem> list = super.buildItems();
        Resources res = activity.getResources();
        // Both items point to this handler, so one instance serves both targets, and the caller
        // picks one through setShareType.
        ShareItem item = new ShareItem(ShareType.TYPE_QQ, this);
        item.setIcon(activity.getResources().getDrawable(res.getIdentifier("bloc_share_logo_qq", "drawable", activity.getPackageName())));
        item.setTitle(activity.getString(res.getIdentifier("share_qq", "string", activity.getPackageName())));
        list.add(item);

        item = new ShareItem(ShareType.TYPE_QQ_ZONE, this);
        item.setIcon(activity.getResources().getDrawable(res.getIdentifier("bloc_share_logo_qzone", "drawable", activity.getPackageName())));
        item.setTitle(activity.getString(res.getIdentifier("share_qzone", "string", activity.getPackageName())));
        list.add(item);
        return list;
    }

    @Override
    public void share(final ShareContent shareContent, final ShareListener shareListener) {
        tencent = createTencent(appId);
        // When no instance can be made, the id and key are fetched and stored, then share runs
        // again with the same arguments if an app id is now known. With no listener the retry is
        // skipped and nothing is shared.
        if (tencent == null) {
            requestConfig("qq", new CallBack<ShareConfigResponse.RConfBean>() {
                @Override
                public void onCall(ShareConfigResponse.RConfBean conf) {
                    if (conf == null) return;
                    String appId = conf.getAppId();
                    String appKey = conf.getAppSecret();
                    preferences.putString(ThirdExtraKey.QQ_APP_ID, appId);
                    preferences.putString(ThirdExtraKey.QQ_APP_KEY, appKey);
                    if (!TextUtils.isEmpty(appId)) ThirdTencent.appId = appId;
                    if (shareListener != null && !TextUtils.isEmpty(ThirdTencent.appId)) {
                        share(shareContent, shareListener);
                    }
                }
            });
        } else {
            // A shareType other than these two codes, or a null listener, shares nothing.
            if (shareType == ShareType.TYPE_QQ) {
                if (shareListener != null) {
                    shareToQq(shareContent, shareListener);
                }
            } else if (shareType == ShareType.TYPE_QQ_ZONE) {
                if (shareListener != null) {
                    shareToQzone(shareContent, shareListener);
                }
            }
        }
    }

    private void shareToQq(final ShareContent shareContent, final ShareListener shareListener) {
        Bundle bundle = new Bundle();
        try {
            // req_type is 5 when the title or URL is empty and 1 when both are present; all four
            // fields are put either way, null values included.
            if (StringUtils.isEmpty(shareContent.getTitle()) || StringUtils.isEmpty(shareContent.getUrl()))
                bundle.putInt("req_type", 5);
            else bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", shareContent.getUrl());
            bundle.putString("title", shareContent.getTitle());
            bundle.putString("summary", shareContent.getText());
            bundle.putString("imageLocalUrl", shareContent.getImagePath());

            // The listener is local to this call, so each share reports to its own listener;
            // errors pass the SDK's error message.
            tencent.shareToQQ(activity, bundle, new IUiListener() {
                @Override
                public void onError(UiError arg0) {
                    if (shareListener != null) {
                        shareListener.onShareFailed(shareType, arg0.errorMessage);
                    }
                }

                @Override
                public void onComplete(Object arg0) {
                    if (shareListener != null) {
                        shareListener.onShareSucceed(shareType);
                    }
                }

                @Override
                public void onCancel() {
                    if (shareListener != null) {
                        shareListener.onShareCancel(shareType);
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set by shareToQzone and read by the shared listener below.
     */
    ShareListener callback;

    /**
     * One listener for all zone shares; it reports to whichever callback was stored last.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onShareCancel(shareType);
            }
        }

        @Override
        public void onComplete(Object arg0) {
            if (callback != null) {
                callback.onShareSucceed(shareType);
            }
        }

        @Override
        public void onError(UiError arg0) {
            if (callback != null) {
                callback.onShareFailed(shareType, arg0.errorMessage);
            }
        }
    };

    private void shareToQzone(final ShareContent shareContent, final ShareListener shareListener) {
        callback = shareListener;
        Bundle bundle = new Bundle();
        try {
            // With the URL or title empty, only req_type 5, the local image and cflag are sent.
            // Otherwise the title, summary, target URL and the image path as imageUrl are added as
            // well.
            if (StringUtils.isEmpty(shareContent.getUrl()) || StringUtils.isEmpty(shareContent.getTitle())) {
                bundle.putInt("req_type", 5);
            } else {
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareContent.getTitle());
                bundle.putString("summary", shareContent.getText());
                bundle.putString("targetUrl", shareContent.getUrl());
                bundle.putString("imageUrl", shareContent.getImagePath());
            }
            bundle.putString("imageLocalUrl", shareContent.getImagePath());
            bundle.putInt("cflag", 1);

            // Zone shares also go through shareToQQ; they differ from plain shares only in this
            // bundle.
            tencent.shareToQQ(activity, bundle, listener);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is forwarded to the SDK, with a null listener; every call then
        // reaches the base method.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
