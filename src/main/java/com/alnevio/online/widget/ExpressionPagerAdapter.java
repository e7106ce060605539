/*
 * Serves a ViewPager from a list of pages that the panel passed in. Pages are added to or removed
 * from the container by position. Each page's own View is used as its key.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ExpressionPagerAdapter extends PagerAdapter {
    private List views;
    final ExpressionPanel owner;

    public ExpressionPagerAdapter(ExpressionPanel expressionPanel, List list) {
        this.owner = expressionPanel;
        this.views = new ArrayList();
        // The panel's list is kept by reference, so grids the panel appends later show up here
        // once it calls notifyDataSetChanged.
        this.views = list;
    }

    public View getView(int i) {
        return (View) this.views.get(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) this.views.get(i));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.views.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        viewGroup.addView((View) this.views.get(i));
        return this.views.get(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
