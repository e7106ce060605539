package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageCallback;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.FriendCardView;

import java.util.List;

/**
 * The heads of the users behind one map marker, 45dp cards with the nickname.
 */
public class GridAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GridAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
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
		FriendCardView card = (FriendCardView) convertView;
		if (card == null) {
			card = new FriendCardView(context);
			int size = DensityUtils.dipToPx(context, 45);
			card.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		LBSUserInfo user = (LBSUserInfo) items.get(position);
		card.getCaptionText().setText(user.getNickName());
		final ImageView avatar = card.getAvatarImage();
		final String url = user.getHeadUrl();
		avatar.setTag(url);
		avatar.setImageBitmap(imageLoader.loadResBitmap(context, "head_loading.png"));
		imageLoader.loadAsync(url, new ImageCallback() {
			@Override
			public void onLoadComplete(Object result) {
				if (result instanceof Bitmap && url != null && url.equals(avatar.getTag())) {
					avatar.setImageBitmap((Bitmap) result);
				}
			}

			@Override
			public void onLoadFailed() {
			}
		});
		return card;
	}
}
