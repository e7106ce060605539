package com.alnevio.online.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal spinner without title or frame, for waits the user should not interrupt.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setIndeterminate(true);
		setContentView(progressBar);
		setCancelable(false);
	}
}
