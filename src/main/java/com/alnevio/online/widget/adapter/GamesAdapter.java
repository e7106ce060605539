package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageCallback;
import com.alnevio.online.utils.ImageLoader;

import java.util.List;

/**
 * The games of a profile, one 45dp icon each. An entry is the game's product id, which is also
 * the address its icon is loaded from; a tap opens the product in the shop.
 */
public class GamesAdapter extends BaseAdapter {

	Context context;
	private List games;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GamesAdapter(Context context, List games) {
		this.context = context;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView icon;
		if (convertView == null) {
			icon = new ImageView(context);
			int size = DensityUtils.dipToPx(context, 45);
			icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			icon = (ImageView) convertView;
		}
		final String game = (String) games.get(position);
		icon.setTag(game);
		icon.setImageBitmap(imageLoader.loadResBitmap(context, "icon.png"));
		icon.setOnClickListener(new ProductClickListener(this, game));
		imageLoader.loadAsync(game, new ImageCallback() {
			@Override
			public void onLoadComplete(Object result) {
				if (result instanceof Bitmap && game.equals(icon.getTag())) {
					icon.setImageBitmap((Bitmap) result);
				}
			}

			@Override
			public void onLoadFailed() {
			}
		});
		return icon;
	}
}
