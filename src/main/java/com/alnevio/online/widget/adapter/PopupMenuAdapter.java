package com.alnevio.online.widget.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Rows of a drop-down menu: an icon and a label, as FilterAdapter shows them. iconNames holds one
 * row of image names per column set; the icons shown are those of the last set
 * (iconNames[columns - 1]), by row index.
 */
public class PopupMenuAdapter extends FilterAdapter {

	public PopupMenuAdapter(Activity activity, ArrayList<String> items, String[][] iconNames, int columns) {
		super(activity, items, iconNames[columns - 1]);
	}
}
