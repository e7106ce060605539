package com.alnevio.online.widget;

import android.graphics.drawable.Drawable;

/**
 * The arguments of one addItemsWithTag call, kept so refresh can replay the group.
 */
class ExpressionGroup {
	final ExpressionPanel owner;
	final String name;
	final Drawable icon;
	final Drawable selectedIcon;
	final String[] items;
	final String extraItem;
	final int rowCount;
	final String zipPath;

	ExpressionGroup(ExpressionPanel panel, String name, Drawable icon, Drawable selectedIcon, String[] items,
			String extraItem, int rowCount, String zipPath) {
		this.owner = panel;
		this.name = name;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.items = items;
		this.extraItem = extraItem;
		this.rowCount = rowCount;
		this.zipPath = zipPath;
	}
}
