/*
 * Registers the WeChat app ID with the WeChat SDK each time this receiver gets a broadcast,
 * reading the ID from the shared ThirdWeChat.appId field.
 */
package org.cyritra.bloc.third.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cyritra.bloc.third.ThirdWeChat;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // While appId is null or empty, the broadcast does nothing.
        if (!TextUtils.isEmpty(ThirdWeChat.appId))
            WXAPIFactory.createWXAPI(context, ThirdWeChat.appId).registerApp(ThirdWeChat.appId);
    }
}
