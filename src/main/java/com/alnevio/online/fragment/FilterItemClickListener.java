package com.alnevio.online.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnevio.online.utils.Analytics;
import com.alnevio.online.widget.adapter.FilterAdapter;

/**
 * Applies the gender filter chosen in the popup and reloads the nearby users with it.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final LBSFragment       owner;
    final PopupWindow       popup;
    final FilterAdapter     adapter;

    FilterItemClickListener(LBSFragment fragment, PopupWindow window, FilterAdapter filterAdapter) {
        this.owner = fragment;
        this.popup = window;
        this.adapter = filterAdapter;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        popup.dismiss();
        // gender filter: 1 women, 0 men, -1 everyone
        if (position == 0) {
            Analytics.onEvent(owner.activity, "Filter_woman");
            owner.sexFilter = 1;
            owner.showAllButton.setImageDrawable(owner.resources.loadDrawable(owner.activity, "lbs_showwoman.png"));
        } else if (position == 1) {
            Analytics.onEvent(owner.activity, "Filter_man");
            owner.sexFilter = 0;
            owner.showAllButton.setImageDrawable(owner.resources.loadDrawable(owner.activity, "lbs_showman.png"));
        } else if (position == 2) {
            Analytics.onEvent(owner.activity, "Filter_All");
            owner.sexFilter = -1;
            owner.showAllButton.setImageDrawable(owner.resources.loadDrawable(owner.activity, "lbs_showall.png"));
        }

        // The reload reads sexFilter, so it has to run after the value is set.
        owner.onRefresh();
        adapter.notifyDataSetChanged();
    }
}
