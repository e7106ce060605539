package org.cyritra.bloc.usercenter.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Maps an id of org.cyritra.bloc.usercenter.R to the same-named resource of the app that hosts
 * the part (by type and name). Also stood under usercenter.util, and as getInstance/getLayoutId:
 * joined here under get/resolve, the names that nearly every caller uses.
 */
public class ResourceHelper {
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper get(Context context) {
        return new ResourceHelper(context.getApplicationContext());
    }

    public int resolve(int id) {
        Resources res = context.getResources();
        try {
            int resolved = res.getIdentifier(res.getResourceEntryName(id), res.getResourceTypeName(id),
                    context.getPackageName());
            return resolved != 0 ? resolved : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }
}
