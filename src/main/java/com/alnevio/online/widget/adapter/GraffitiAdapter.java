package com.alnevio.online.widget.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;

/**
 * The "more" grid under the chat input: 0 picks a picture from the gallery, 1 opens the
 * graffiti canvas (the positions ChatBottomMenuClickListener handles).
 */
public class GraffitiAdapter extends BaseAdapter {

	private static final String[] ICONS = { "album_tx.png", "graffiti_pic.png" };
	private static final String[] LABELS = { "gallery", "title_graffiti" };

	private Activity activity;

	public GraffitiAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Redraws the cells, e.g. after a graffiti download.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		return ICONS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.addView(new ImageView(activity));
			TextView label = new TextView(activity);
			label.setTextColor(Color.DKGRAY);
			label.setGravity(Gravity.CENTER);
			cell.addView(label);
		}
		((ImageView) cell.getChildAt(0)).setImageDrawable(ImageLoader.getInstance().loadDrawable(activity, ICONS[position]));
		((TextView) cell.getChildAt(1)).setText(LocaleStrings.getString(LABELS[position]));
		return cell;
	}
}
