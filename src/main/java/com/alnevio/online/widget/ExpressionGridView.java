package com.alnevio.online.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * One page of expressions. It belongs to its panel.
 */
class ExpressionGridView extends GridView {
	final ExpressionPanel owner;

	ExpressionGridView(ExpressionPanel panel, Context context) {
		super(context);
		this.owner = panel;
	}
}
