package org.cyritra.bloc.usercenter.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.utils.AppKeyStore;

/**
 * The app and the device: packageName, versionName, versionCode, lang, os, model. None until
 * UserCenter.onCreate has given the app's context.
 */
public class SecondaryParamProvider implements ParamProvider {
    private final Context context;

    private SecondaryParamProvider(Context context) {
        this.context = context;
    }

    public static ParamProvider getProvider() {
        Context context = UserCenter.getContext();
        return context == null ? null : new SecondaryParamProvider(context);
    }

    @Override
    public String getParam(String key) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            switch (key) {
                case "packageName":
                    return context.getPackageName();
                case "versionName":
                    return info.versionName;
                case "versionCode":
                    return String.valueOf(info.getLongVersionCode());
                case "lang":
                    return AppKeyStore.getLanguage(context);
                case "os":
                    return "android " + Build.VERSION.RELEASE;
                case "model":
                    return Build.MODEL;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
