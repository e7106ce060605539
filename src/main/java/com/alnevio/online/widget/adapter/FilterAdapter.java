package com.alnevio.online.widget.adapter;

import android.content.Context;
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

import java.util.List;

/**
 * Rows of an icon (by skin image name) and a label, matched by index: the nearby filter popup
 * and, through PopupMenuAdapter, the add menu.
 */
public class FilterAdapter extends BaseAdapter {

	private Context context;
	private List<String> labels;
	private String[] icons;

	public FilterAdapter(Context context, List<String> labels, String[] icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = DensityUtils.dipToPx(context, 10);
			row.setPadding(padding, padding, padding, padding);
			ImageView icon = new ImageView(context);
			row.addView(icon);
			TextView label = new TextView(context);
			label.setTextColor(Color.WHITE);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			label.setPadding(padding, 0, 0, 0);
			row.addView(label);
		}
		((ImageView) row.getChildAt(0)).setImageDrawable(ImageLoader.getInstance().loadDrawable(context, icons[position]));
		((TextView) row.getChildAt(1)).setText(labels.get(position));
		return row;
	}
}
