/*
 * Receives the Weibo share result and hands it to ThirdSina. onCreate builds and registers an
 * IWeiboShareAPI from ThirdSina.appKey and lets it parse the launching intent. The API is kept in
 * a static field so onNewIntent can parse later intents, until onDestroy clears it. The SDK then
 * calls onResponse, which forwards the result and finishes the activity.
 */
package org.cyritra.bloc.third.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.third.ThirdSina;
import org.cyritra.bloc.usercenter.utils.Logger;

/**
 * 接收微博分享结果，交给 ThirdSina 处理后关闭界面。
 */
public class BlocWBShareResponseActivity extends Activity implements IWeiboHandler.Response {
    private static Object shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(this);
    }

    /**
     * The activity passed in must implement IWeiboHandler.Response, or the cast throws and the
     * error is only logged. With no appKey nothing is created, so shareApi keeps its previous
     * value.
     */
    public static void onCreate(Activity activity) {
        if (StringUtils.isEmpty((CharSequence) ThirdSina.appKey)) {
            // 未配置 appKey 时不处理
        } else {
            try {
                IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, ThirdSina.appKey);
                api.registerApp();
                shareApi = api;
                api.handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) activity);
            } catch (Throwable err) {
                err.printStackTrace();
                Logger.error(activity.getClass().getName() + " onCreate(...) err |" + err.toString());
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Intents that arrive before a successful onCreate are ignored.
        if (shareApi != null) {
            try {
                ((IWeiboShareAPI) shareApi).handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
            } catch (Throwable err) {
                err.printStackTrace();
                Logger.error(activity.getClass().getName() + " onNewIntent(...) err |" + err.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroy(this);
    }

    public static void onDestroy(Activity activity) {
        shareApi = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent(this, intent);
    }

    /**
     * 将微博分享结果交给 ThirdSina 处理。
     *
     * @param baseResponse 微博返回的分享结果
     */
    public static void onBlocResponse(BaseResponse baseResponse) {
        ThirdSina.onResponse(baseResponse);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        onBlocResponse(baseResponse);
        // The activity is finished after each result, so it does not stay in the back stack.
        finish();
    }

}
