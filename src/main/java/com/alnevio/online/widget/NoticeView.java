/*
 * Lays out a notice card in code: a fixed localized title at the top left, a time label at the top
 * right and a message below, with web addresses in the message turned into links. Callers fill the
 * time and message through the two getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;

public class NoticeView extends RelativeLayout {

	private Context context;
	private TextView timeView;
	private TextView messageView;

	public NoticeView(Context context) {
		super(context);
		this.context = context;
		buildLayout();
	}

	private void buildLayout() {
		// The 5 dp value is both the card's padding and each child's margin, so text sits 10 dp
		// from the card edge.
		int padding = DensityUtils.dipToPx(context, 5);
		setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		String title = LocaleStrings.getString("notice_message");
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.topMargin = padding;
		titleParams.leftMargin = padding;
		addView(titleView, titleParams);

		timeView = new TextView(context);
		// The id lets the message be placed BELOW the time label; the title has no id and takes no
		// part in that rule.
		timeView.setId(1);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timeParams.rightMargin = padding;
		timeParams.topMargin = padding;
		addView(timeView, timeParams);

		messageView = new TextView(context);
		// Links are created when text is set, so the mask must be in place before callers call
		// setText.
		messageView.setAutoLinkMask(Linkify.WEB_URLS);
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.BELOW, timeView.getId());
		messageParams.topMargin = padding;
		messageParams.leftMargin = padding;
		messageParams.rightMargin = padding;
		addView(messageView, messageParams);
	}

	public TextView getTimeView() {
		return timeView;
	}

	public TextView getMessageView() {
		return messageView;
	}
}
