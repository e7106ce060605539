/*
 * Base for share handlers bound to one activity. It gives subclasses a main-looper Handler, a
 * preference store and a share type set through setShareType. requestConfig shows a wait dialog
 * while the share config for a channel is fetched, then passes the result to a callback. getItems
 * delegates to buildItems, which here returns an empty list for subclasses to extend. reset,
 * onActivityResult and onNewIntent do nothing unless overridden.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.storage.PreferenceStore;
import org.cyritra.bloc.utils.BlocSdk;
import org.cyritra.bloc.utils.DialogHelper;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

public abstract class BaseThird implements ShareHandler {
    protected Activity activity;
    protected int shareType;
    protected PreferenceStore preferences;

    protected Handler handler;

    public BaseThird(Activity activity) {
        this.activity = activity;
        // Bound to the main looper, so work posted from background threads runs on the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        preferences = PreferenceStore.getInstance(activity);
    }

    /**
     * Subclasses fill in their app id or key from the given map, which may be null.
     */
    abstract void initConfig(Map<String, Object> config);

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public List getItems() {
        return buildItems();
    }

    @Override
    public void reset() {

    }

    public ArrayList<ShareItem> buildItems() {
        return new ArrayList<ShareItem>();
    }

    protected void requestConfig(String channel, final CallBack<ShareConfigResponse.RConfBean> callback) {
        Resources res = activity.getResources();
        // Strings are looked up by name at run time; if the name is missing, getIdentifier returns
        // 0 and getString throws.
        final Dialog dialog = DialogHelper.createDialog(activity, null, activity.getString(res.getIdentifier("bloc_wait", "string", activity.getPackageName())));
        BlocSdk.requestShareConfig(activity, channel, activity.getPackageName(), new CallBack<ShareConfigResponse>() {
            @Override
            public void onCall(ShareConfigResponse response) {
                try {
                    // The dialog is dismissed before the result is judged, on success and on
                    // failure alike.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    ShareConfigResponse.RConfBean conf = response.getRConfBean();
                    if (conf != null) {
                        // Success needs a successful response and a non-null config bean; the
                        // callback then gets the bean, and no toast is shown.
                        if (callback != null) callback.onCall(conf);
                        return;
                    }
                }

                // Every other outcome passes null to the callback and then shows the retry toast.
                if (callback != null) callback.onCall(null);

                Resources res = activity.getResources();
                Toast.makeText(activity, activity.getString(
                        res.getIdentifier("bloc_wait_retry", "string", activity.getPackageName())
                ), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent data) {

    }
}
