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
 * A news row: the title and the time on the first line; below, an optional left picture, the
 * icon and the content, and an optional right picture.
 */
public class ImageItemView extends LinearLayout {

	private TextView titleView;
	private TextView timeView;
	private ImageView leftView;
	private ImageView iconView;
	private TextView contentView;
	private ImageView rightView;

	public ImageItemView(Context context) {
		super(context);
		int padding = DensityUtils.dipToPx(context, 8);
		int iconSize = DensityUtils.dipToPx(context, 60);
		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);

		LinearLayout firstLine = new LinearLayout(context);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		firstLine.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		firstLine.addView(timeView);
		addView(firstLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout body = new LinearLayout(context);
		body.setGravity(Gravity.CENTER_VERTICAL);
		body.setPadding(0, padding, 0, 0);
		leftView = new ImageView(context);
		body.addView(leftView, iconSize, iconSize);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		body.addView(iconView, iconSize, iconSize);
		contentView = new TextView(context);
		contentView.setTextColor(Color.DKGRAY);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentView.setPadding(padding, 0, padding, 0);
		body.addView(contentView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightView = new ImageView(context);
		body.addView(rightView, iconSize, iconSize);
		addView(body, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public TextView getContentView() {
		return contentView;
	}

	public ImageView getLeftView() {
		return leftView;
	}

	public ImageView getRightView() {
		return rightView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getTimeView() {
		return timeView;
	}

	public ImageView getIconView() {
		return iconView;
	}
}
