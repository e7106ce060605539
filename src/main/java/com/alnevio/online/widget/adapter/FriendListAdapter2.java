package com.alnevio.online.widget.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.ImageCallback;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.utils.UserInfoCallBack;
import com.alnevio.online.widget.FriendRecommendItemView;

import java.util.ArrayList;

/**
 * The recommended friends (user ids) of FriendRecommendDialog, one FriendRecommendItemView each.
 * All start checked; selectedIds holds the checked ids in the order they were checked.
 */
public class FriendListAdapter2 extends BaseAdapter {

	private Activity activity;
	private ArrayList friends;
	public ArrayList selectedIds = new ArrayList();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FriendListAdapter2(Activity activity, ArrayList friends) {
		this.activity = activity;
		this.friends = friends;
		selectedIds.addAll(friends);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendRecommendItemView view = convertView == null ? new FriendRecommendItemView(activity)
				: (FriendRecommendItemView) convertView;
		final Long userId = (Long) friends.get(position);
		view.setTag(userId);
		view.getCheckBox().setOnCheckedChangeListener(null);
		view.getCheckBox().setChecked(selectedIds.contains(userId));
		view.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				selectedIds.remove(userId);
				if (checked) {
					selectedIds.add(userId);
				}
			}
		});
		view.getNameView().setText("");
		view.getLevelText().setText("");
		view.getAvatarView().setImageBitmap(imageLoader.loadResBitmap(activity, "head_loading.png"));
		UserInfoCache.load(activity, userId, new RowUserInfoCallBack(view, userId));
		return view;
	}

	/**
	 * Fills a row once the user's info is known, unless the row has been reused for another id.
	 */
	private class RowUserInfoCallBack implements UserInfoCallBack {
		final FriendRecommendItemView view;
		final Long userId;

		RowUserInfoCallBack(FriendRecommendItemView view, Long userId) {
			this.view = view;
			this.userId = userId;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(UserInfo userInfo) {
			if (userInfo == null || !userId.equals(view.getTag())) {
				return;
			}
			view.getNameView().setText(userInfo.getNickName());
			view.getLevelText().setText("Lv" + userInfo.getLevel());
			final ImageView avatar = view.getAvatarView();
			imageLoader.loadAsync(userInfo.getHeadUrl(), new ImageCallback() {
				@Override
				public void onLoadComplete(Object result) {
					if (result instanceof Bitmap && userId.equals(view.getTag())) {
						avatar.setImageBitmap((Bitmap) result);
					}
				}

				@Override
				public void onLoadFailed() {
				}
			});
		}

		@Override
		public void onFailed() {
		}
	}
}
