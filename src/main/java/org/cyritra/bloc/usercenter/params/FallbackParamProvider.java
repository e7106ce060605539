package org.cyritra.bloc.usercenter.params;

import android.content.Context;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.storage.PreferenceStore;

/**
 * The part's stored values (PreferenceStore). None until UserCenter.onCreate has given the app's
 * context.
 */
public class FallbackParamProvider implements ParamProvider {
    private final Context context;

    private FallbackParamProvider(Context context) {
        this.context = context;
    }

    public static ParamProvider getProvider() {
        Context context = UserCenter.getContext();
        return context == null ? null : new FallbackParamProvider(context);
    }

    @Override
    public String getParam(String key) {
        return PreferenceStore.getInstance(context).getString(key, null);
    }
}
