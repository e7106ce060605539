package com.alnevio.online.widget.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of a drop-down menu: an icon and a label. iconNames holds one row of image names per
 * column set; the icons shown are those of the last set (iconNames[columns - 1]), by row index.
 */
public class PopupMenuAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> items;
	private String[] icons;

	public PopupMenuAdapter(Activity activity, ArrayList<String> items, String[][] iconNames, int columns) {
		this.activity = activity;
		this.items = items;
		this.icons = iconNames[columns - 1];
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = DensityUtils.dipToPx(activity, 10);
			row.setPadding(padding, padding, padding, padding);
			ImageView icon = new ImageView(activity);
			row.addView(icon);
			TextView label = new TextView(activity);
			label.setTextColor(Color.WHITE);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			label.setPadding(padding, 0, 0, 0);
			row.addView(label);
		}
		((ImageView) row.getChildAt(0)).setImageDrawable(ImageLoader.getInstance().loadDrawable(activity, icons[position]));
		((TextView) row.getChildAt(1)).setText(items.get(position));
		return row;
	}
}
