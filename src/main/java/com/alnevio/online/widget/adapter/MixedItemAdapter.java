/*
 * Shows one list holding both GroupInfo and UserInfo objects as GroupItemView rows. getView
 * branches on each item's runtime type. Groups get their name, the group icon and their first head
 * image; users get their nickname and head image, with the group icon hidden. The row position,
 * not a URL, is stored as the head view's tag and passed to the load callbacks. An item of any
 * other type leaves the recycled row's content unchanged.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.GroupItemView;

import java.util.ArrayList;

/**
 * 混合映射适配器
 */
public class MixedItemAdapter extends BaseAdapter {

	Context context;
	private ArrayList items;
	ImageLoader imageManager; //图片管理器

	public MixedItemAdapter(Context context, ArrayList items) {
		this.items = items;
		imageManager = ImageLoader.getInstance();
		this.context = context;
	}

	/**
	 * 得到数量
	 * @return 获取到数量
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int pos) {
		return items.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MixedItemHolder vh;

		//创建关联对象
		if (convertView == null) {
			vh = new MixedItemHolder(this);
			GroupItemView v = new GroupItemView(context);
			convertView = v;
			convertView.setTag(vh);

			vh.headImage = v.getHeadImage();
			vh.subtitleView = v.getSubtitleText();
			vh.chatNoText = v.getChatNoText();
			vh.titleView = v.getTitleText();
			vh.groupIcon = v.getGroupIcon();

			// The unread badge and subtitle are hidden once, when the row is created; no bind path
			// makes them visible again.
			vh.chatNoText.setVisibility(View.GONE);

			int pad = DensityUtils.dipToPx(context, 2);
			vh.titleView.setPadding(pad, DensityUtils.dipToPx(context, 10), pad, 10);
			vh.subtitleView.setVisibility(View.GONE);
		} else {
			vh = (MixedItemHolder) convertView.getTag();
		}

		//得到相关的对象
		Object obj = getItem(position);
		if (obj instanceof GroupInfo) {  //如果对象为群对象
			GroupInfo groupInfo = (GroupInfo) obj;
			// The position tag and the position passed to the callback identify which row a
			// finished load belongs to.
			vh.headImage.setTag(position); //设置位置信息

			ImageView imageView = vh.headImage;
			//如果数组的单位大于0
			if (groupInfo.grpHeadImageUrls.length > 0) {
				//加载图片
				String info = groupInfo.grpHeadImageUrls[0];
				//异步加载群头像
				imageManager.loadAsync(info, new MixedGroupHeadCallback(this, imageView, position));
			} else {
				// A group without head URLs gets the loading drawable as its background instead of
				// a load.
				imageView.setBackgroundDrawable(imageManager.loadDrawable(context, "group_head_loading.png"));
			}
			// 设置群名称
			vh.titleView.setText(groupInfo.grpName);
			// The group icon is set on every bind in both branches, because rows are recycled
			// between groups and users.
			vh.groupIcon.setVisibility(View.VISIBLE);

		} else if (obj instanceof UserInfo) {
			vh.headImage.setTag(position);
			UserInfo user = (UserInfo) obj;
			ImageView imageView = vh.headImage;
			imageManager.loadAsync(user.getHeadUrl(), new MixedUserHeadCallback(this, imageView, position));
			// 设置用户信息
			vh.titleView.setText(user.getNickName());
			vh.groupIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
