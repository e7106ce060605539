package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;

/**
 * A message row: an icon on the left; the title and the time on the first line, the content
 * below, and a hint at the right end.
 */
public class MessageItemView extends LinearLayout {

	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	private TextView hintView;

	public MessageItemView(Context context) {
		super(context);
		int padding = DensityUtils.dipToPx(context, 8);
		int iconSize = DensityUtils.dipToPx(context, 45);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, padding, padding, padding);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(iconView, iconSize, iconSize);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		LinearLayout firstLine = new LinearLayout(context);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setSingleLine(true);
		firstLine.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		firstLine.addView(timeView);
		texts.addView(firstLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView = new TextView(context);
		contentView.setTextColor(Color.DKGRAY);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentView.setSingleLine(true);
		texts.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		hintView = new TextView(context);
		hintView.setTextColor(Color.RED);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(hintView);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getContentView() {
		return contentView;
	}

	public TextView getTimeView() {
		return timeView;
	}

	public TextView getHintView() {
		return hintView;
	}
}
