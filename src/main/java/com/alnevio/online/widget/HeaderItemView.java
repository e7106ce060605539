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
 * A list header row: an icon on the left, a title and a subtitle beside it. Callers fill the
 * parts through the getters.
 */
public class HeaderItemView extends LinearLayout {

	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;

	public HeaderItemView(Context context) {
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
		texts.setPadding(padding, 0, 0, 0);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		texts.addView(titleView);
		subtitleView = new TextView(context);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		texts.addView(subtitleView);
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}
}
