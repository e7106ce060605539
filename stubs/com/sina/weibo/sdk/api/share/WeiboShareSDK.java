// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served). The API hands a share to the
// Weibo app (com.sina.weibo) as an intent, and reads Weibo's answer from the intent with which
// Weibo opens the app's response activity (ACTION_SDK_REQ_ACTIVITY, extras "_weibo_resp_*").
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_WEIBO_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    public static final String RESP_ERRSTR = "_weibo_resp_errstr";
    public static final String TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context.getApplicationContext(), appKey);
    }

    private static class Api implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        Api(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = appKey != null && appKey.length() > 0;
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            if (!registered || !isWeiboAppInstalled() || request.multiMessage == null) {
                return false;
            }
            Intent intent = new Intent(ACTION_WEIBO_ACTIVITY).setPackage(WEIBO_PACKAGE);
            intent.putExtra("_weibo_appKey", appKey);
            intent.putExtra("_weibo_appPackage", activity.getPackageName());
            intent.putExtra(TRANSACTION, request.transaction);
            if (request.multiMessage.textObject != null) {
                intent.putExtra("_weibo_message_text", request.multiMessage.textObject.text);
            }
            if (request.multiMessage.imageObject != null) {
                intent.putExtra("_weibo_message_image", request.multiMessage.imageObject.imageData);
            }
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(RESP_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(RESP_ERRCODE, 2);
            response.errMsg = intent.getStringExtra(RESP_ERRSTR);
            response.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
