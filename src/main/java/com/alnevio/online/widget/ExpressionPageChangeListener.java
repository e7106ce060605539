package com.alnevio.online.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the page indicator and the selected tab in step with the page shown.
 */
class ExpressionPageChangeListener implements ViewPager.OnPageChangeListener {
	final ExpressionPanel owner;

	ExpressionPageChangeListener(ExpressionPanel panel) {
		this.owner = panel;
	}

	@Override
	public void onPageSelected(int position) {
		PageTag tag = (PageTag) owner.pagerAdapter.getView(position).getTag();
		owner.indicator.setPages(tag.page, tag.pageCount);
		owner.tabBar.setSelectedTab(tag.tab);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
