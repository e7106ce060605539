package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;

/**
 * A text row: the time on its own line at the right, the content below it.
 */
public class TextItemView extends LinearLayout {

	private TextView timeView;
	private TextView contentView;

	public TextItemView(Context context) {
		super(context);
		int padding = DensityUtils.dipToPx(context, 8);
		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);

		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeView.setGravity(Gravity.RIGHT);
		addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		contentView = new TextView(context);
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public TextView getContentView() {
		return contentView;
	}

	public TextView getTimeView() {
		return timeView;
	}
}
