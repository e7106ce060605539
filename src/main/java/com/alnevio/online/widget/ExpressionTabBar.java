package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alnevio.online.utils.DensityUtils;

/**
 * One icon per expression group. A tap shows the group's first page; the selected tab shows its
 * selected icon.
 */
class ExpressionTabBar extends LinearLayout implements View.OnClickListener {
	private final ViewPager viewPager;
	private int selected;

	ExpressionTabBar(Context context, ViewPager viewPager) {
		super(context);
		this.viewPager = viewPager;
	}

	int getTabCount() {
		return getChildCount();
	}

	void addTab(Drawable icon, Drawable selectedIcon) {
		ImageView tab = new ImageView(getContext());
		int padding = DensityUtils.dipToPx(getContext(), 6);
		tab.setPadding(padding, padding, padding, padding);
		tab.setTag(new Drawable[] { icon, selectedIcon });
		tab.setImageDrawable(getChildCount() == selected ? selectedIcon : icon);
		tab.setOnClickListener(this);
		int size = DensityUtils.dipToPx(getContext(), 40);
		addView(tab, size, size);
	}

	void setSelectedTab(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			ImageView tab = (ImageView) getChildAt(i);
			Drawable[] icons = (Drawable[]) tab.getTag();
			tab.setImageDrawable(i == index ? icons[1] : icons[0]);
			tab.setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		int tab = indexOfChild(v);
		ExpressionPagerAdapter adapter = (ExpressionPagerAdapter) viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((PageTag) adapter.getView(i).getTag()).tab == tab) {
				viewPager.setCurrentItem(i);
				return;
			}
		}
	}
}
