/*
 * Lists nearby users in FriendItemView rows showing avatar, name, distance, a gender-coloured
 * background, age and signature. getView binds one LBSUserInfo from the caller's list. On first
 * creation it caches the subviews in an LbsUserHolder tag, which recycled rows then reuse. The
 * avatar is loaded asynchronously and gets a click listener carrying its URL.
 */
package com.alnevio.online.widget.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.FriendItemView;

import java.util.ArrayList;

public class LbsUserAdapter extends BaseAdapter {

	ImageLoader imageManager; //图片管理器

	private ProgressDialog progressDialog;

	Context context;
	private Handler handler = new Handler(); //处理函数

	public LbsUserAdapter(Context context, ArrayList users) {
		this.users = users;
		this.context = context;
		imageManager = ImageLoader.getInstance();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(LocaleStrings.getString("running"));
	}

	private ArrayList users; //用户集合

	/**
	 * 得到Item
	 *
	 * @param pos
	 * @return
	 */
	public Object getItem(int pos) {
		return getLbsUser(pos);
	}

	/**
	 * 得到LBS用户信息
	 *
	 * @param pos
	 * @return
	 */
	public LBSUserInfo getLbsUser(int pos) {
		return (LBSUserInfo) users.get(pos);
	}

	/**
	 * 得到ID
	 *
	 * @param pos
	 * @return
	 */
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * 得到Count
	 *
	 * @return
	 */
	public int getCount() {
		return users.size();
	}

	/**
	 * 得到视图
	 * @param position 位置信息
	 * @param convertView  convertView对象
	 * @param parent 父组件信息
	 * @return
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LbsUserHolder vh;
		//如果convert为空的时候，则创建convert view
		if (convertView == null) {
			vh = new LbsUserHolder(this); //创建Holder view
			FriendItemView v = new FriendItemView(context); //构建自定义FriendItemView
			convertView = v;
			convertView.setTag(vh);

			vh.avatarView = v.getAvatar();
			vh.nameView = v.getNameView();
			vh.backgroundLayout = v.getInfoLayout();
			vh.ageView = v.getBadgeText();
			vh.genderIcon = v.getBadgeIcon();

			vh.extraIcon = v.getStatusIcon();
			vh.distanceView = v.getTimeView();
			vh.hiddenView = v.getAddButton();
			vh.signView = v.getSummaryView();

		} else {
			vh = (LbsUserHolder) convertView.getTag();
		}

		//获取到头像视图对象
		ImageView imageView = vh.avatarView;
		LBSUserInfo user = getLbsUser(position); //得到用户
		String iconUrl = user.getHeadUrl(); //得到头像地址
		imageView.setTag(iconUrl);

		// Hidden on every bind, since a recycled row keeps its earlier visibility.
		vh.hiddenView.setVisibility(View.GONE);
		imageManager.loadAsync(iconUrl,
				new LbsHeadCallback(this, imageView, iconUrl));

		//设置距离信息
		vh.distanceView.setText(user.getDistance() / 1000.0 + "km");

		imageView.setOnClickListener(new LbsAvatarClickListener(this, iconUrl));
		vh.nameView.setText(user.getNickName());

		//设置性别
		if (user.getSex() == 1) {
			//女性
			vh.backgroundLayout.setBackgroundDrawable(imageManager.loadDrawable(context, "woman_bg.9.png"));

			vh.genderIcon.setImageDrawable(imageManager.loadDrawable(context, "l_woman.png"));
		} else if (user.getSex() == 0) {
			//男性
			vh.backgroundLayout.setBackgroundDrawable(imageManager.loadDrawable(context, "man_bg.9.png"));
			vh.genderIcon.setImageDrawable(imageManager.loadDrawable(context, "l_man.png"));
		}

		int age = user.getAge();

		// Negative ages are shown as 0.
		if (age < 0) {
			age = 0;
		}

		vh.ageView.setText(age + "");

		// 设置签名
		String sign = user.getSign();
		// Only the literal text "null" gets the localized default. An actual null or an empty
		// string is passed to setText as it is.
		if ("null".equals(sign)) {
			// 赋默认值
			vh.signView.setText(LocaleStrings.getString("no_sign"));
		} else {
			vh.signView.setText(sign);
		}
		return convertView;
	}

}
