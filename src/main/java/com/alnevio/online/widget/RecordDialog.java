package com.alnevio.online.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;

/**
 * The panel shown while a voice message is recorded: a microphone picture and a hint that says
 * what releasing the button does.
 */
public class RecordDialog extends Dialog {

	private Activity activity;
	private ImageView iconView;
	private TextView hintView;

	public RecordDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dpToPx(activity, 15);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(activity, "dialog_bg.9.png"));
		iconView = new ImageView(activity);
		iconView.setImageDrawable(ImageLoader.getInstance().loadDrawable(activity, "myvoice_default.png"));
		layout.addView(iconView);
		hintView = new TextView(activity);
		hintView.setTextColor(Color.WHITE);
		hintView.setGravity(Gravity.CENTER);
		layout.addView(hintView);
		setContentView(layout);
		setAction(RecordAction.CONTINUERECORD);
	}

	public void setAction(RecordAction action) {
		switch (action) {
		case CONTINUERECORD:
			hintView.setText(LocaleStrings.getString("chatbottom_releasesend"));
			hintView.setBackgroundColor(Color.TRANSPARENT);
			break;
		case RELEASESEND:
			hintView.setText(LocaleStrings.getString("cancel"));
			hintView.setBackgroundColor(Color.RED);
			break;
		}
	}
}
