package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.listener.ShareListener;

/**
 * The share dialog: offers the channels' items (WeChat friend and moments, QQ and Qzone, Weibo)
 * and hands the content to the chosen channel. Closing the dialog without a choice is a cancel.
 */
public class ShareHelper {
    private final Activity activity;
    private final int theme;
    private final List<BaseThird> thirds;
    private Dialog dialog;

    /** theme: the dialog's style, or 0. */
    public ShareHelper(Activity activity, int theme) {
        this.activity = activity;
        this.theme = theme;
        this.thirds = Arrays.<BaseThird>asList(new ThirdWeChat(activity), new ThirdTencent(activity),
                new ThirdSina(activity));
        for (BaseThird third : thirds) {
            third.initConfig(null);
        }
    }

    public void share(final ShareContent content, final ShareListener listener) {
        dismiss();
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(24, 24, 24, 24);
        for (BaseThird third : thirds) {
            for (final ShareItem item : third.buildItems()) {
                TextView choice = new TextView(activity);
                choice.setText(item.getTitle());
                choice.setGravity(Gravity.CENTER);
                choice.setPadding(16, 8, 16, 8);
                choice.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        item.getThird().setShareType(item.getId());
                        item.getThird().share(content, listener);
                    }
                });
                row.addView(choice);
            }
        }
        dialog = theme != 0 ? new Dialog(activity, theme) : new Dialog(activity);
        dialog.setContentView(row);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onShareCancel(0);
                }
            }
        });
        dialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseThird third : thirds) {
            third.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BaseThird third : thirds) {
            third.onNewIntent(intent);
        }
    }

    public void release() {
        dismiss();
        for (BaseThird third : thirds) {
            third.reset();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
