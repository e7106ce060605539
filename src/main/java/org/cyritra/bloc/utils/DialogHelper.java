package org.cyritra.bloc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * The wait dialog shown while the part asks the server.
 */
public class DialogHelper {
    /** Shown at once; the caller dismisses it. */
    public static Dialog createDialog(Activity activity, String title, String message) {
        return ProgressDialog.show(activity, title, message, true, false);
    }
}
