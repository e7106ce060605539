package com.alnevio.online.fragment;

import ZXIN.IDTYPE;
import ZXIN.IdInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.AddPopupWindow;
import com.alnevio.online.widget.MorePopupWindow;
import com.alnevio.online.widget.SwipeViewPager;
import com.alnevio.online.widget.adapter.FragmentTabAdapter;

/**
 * 社交主页：标题栏的搜索、添加、更多按钮，标签条，以及分页显示的聊天列表、好友和大厅
 */
public class SocialHomeFragment extends BaseViewFragment implements View.OnClickListener {
	private static final String[] TAB_KEYS = { "home_tab_chats", "home_tab_friends", "home_tab_hall" };

	SwipeViewPager pager;
	TextView[] tabs = new TextView[TAB_KEYS.length];
	ImageView searchButton;
	ImageView addButton;
	ImageView moreButton;
	boolean recommended;

	public void onCreate(Bundle savedInstanceState) {
		setShowTitleBar(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createContentView() {
		searchButton = addTitleButton(0, "home_title_search.png");
		addButton = addTitleButton(1, "addpopup_adduser.png");
		moreButton = addTitleButton(2, "home_title_more.png");

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabBar = new LinearLayout(activity);
		tabBar.setBackgroundDrawable(resources.loadDrawable(activity, "home_tab_bg.png"));
		for (int i = 0; i < TAB_KEYS.length; i++) {
			tabs[i] = new TextView(activity);
			tabs[i].setText(LocaleStrings.getString(TAB_KEYS[i]));
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTextSize(16);
			tabs[i].setPadding(0, DensityUtils.dp(activity, 8), 0, DensityUtils.dp(activity, 8));
			tabs[i].setOnClickListener(this);
			tabBar.addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(tabBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		pager = new SwipeViewPager(activity);
		// FragmentTabAdapter finds its pages again by the container's id.
		pager.setId(32897);
		pager.setOffscreenPageLimit(TAB_KEYS.length - 1);
		pager.setAdapter(new FragmentTabAdapter(getChildFragmentManager()) {
			@Override
			public Fragment createFragment(int pos) {
				Fragment fragment;
				Bundle args = new Bundle();
				if (pos == 0) {
					fragment = new ChatListFragment();
				} else if (pos == 1) {
					fragment = new FriendFragment();
					args.putInt("type", 0);
				} else {
					fragment = new ChatFragment();
					args.putInt("key_chat_type", ChatType.CHAT_HOTEL.getCode());
					args.putBoolean("key_clear", false);
				}
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return TAB_KEYS.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (position == 1) {
					recommendFriends();
				}
			}
		});
		layout.addView(pager, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		selectTab(0);
		return layout;
	}

	private ImageView addTitleButton(int index, String image) {
		ImageView button = new ImageView(activity);
		button.setBackgroundDrawable(resources.createStateDrawable(activity, "", "home_title_btn_pressed.png"));
		button.setImageDrawable(resources.loadDrawable(activity, image));
		button.setScaleType(ImageView.ScaleType.CENTER);
		button.setMinimumWidth(DensityUtils.dp(activity, 44));
		button.setOnClickListener(this);
		titleRightContainer.addView(button, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		return button;
	}

	/**
	 * The first time the friends page is shown to a user without friends, recommended users are
	 * offered in a FriendRecommendDialog.
	 */
	void recommendFriends() {
		ConnectManager connectManager = ConnectManager.getInstance();
		UserInfo user = UserManager.getInstance().getLoginUser();
		if (recommended || user == null || connectManager.getFriendsList().size() > 0) {
			return;
		}
		recommended = true;
		connectManager.getRecommendFriends(new IdInfo(user.getId(), IDTYPE.IDNA, ""), 1, new RecommendDialogCallBack(activity));
	}

	void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? Color.WHITE : Color.LTGRAY);
		}
	}

	public void onClick(View v) {
		if (v == searchButton) {
			startBaseFragment(SearchFragment.class);
		} else if (v == addButton) {
			new AddPopupWindow(activity).showAsDropDown(v);
		} else if (v == moreButton) {
			new MorePopupWindow(activity).showAsDropDown(v);
		} else {
			for (int i = 0; i < tabs.length; i++) {
				if (v == tabs[i]) {
					pager.setCurrentItem(i);
				}
			}
		}
	}
}
