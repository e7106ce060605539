/*
 * Handles WeChat SDK callbacks in an activity. onCreate builds an IWXAPI for ThirdWeChat.appId,
 * keeps it in a static field and hands it the launching intent, and later intents reuse that
 * stored API. The static methods let an activity that cannot extend this class forward its own
 * onCreate, onNewIntent and onDestroy. Each callback closes the activity, and responses are passed
 * to ThirdWeChat.handleResponse first.
 */
package org.cyritra.bloc.third.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cyritra.bloc.third.ThirdWeChat;

public abstract class BlocWXEntryActivity extends Activity {
    /**
     * Shared by all instances: onCreate sets it, onDestroy clears it and onNewIntent reads it.
     */
    private static Object wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(this);
    }

    public static void onCreate(final Activity activity) {
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, ThirdWeChat.appId);
            wxApi = iwxapi;
            iwxapi.handleIntent(activity.getIntent(), (IWXAPIEventHandler) createEventHandler(activity));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(final Activity activity, Intent intent) {
        // Intents that arrive before onCreate has succeeded, or after onDestroy, are dropped
        // silently.
        if (wxApi != null) {
            try {
                ((IWXAPI) wxApi).handleIntent(intent, (IWXAPIEventHandler) createEventHandler(activity));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroy(this);
    }

    public static void onDestroy(Activity activity) {
        // Clears the API no matter which activity is destroyed, so onNewIntent ignores intents
        // until onCreate runs again.
        wxApi = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent(this, intent);
    }

    public static void onWxResp(Activity activity, BaseResp resp) {
        ThirdWeChat.handleResponse(activity, resp);
    }

    private static Object createEventHandler(final Activity activity) {
        // Requests are not processed and only close the activity; responses are forwarded to
        // onWxResp before the activity closes.
        return new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                activity.finish();
            }

            @Override
            public void onResp(BaseResp resp) {
                onWxResp(activity, resp);
                activity.finish();
            }
        };
    }
}
