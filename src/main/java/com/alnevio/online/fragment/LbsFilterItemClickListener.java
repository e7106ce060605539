package com.alnevio.online.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnevio.online.utils.Analytics;
import com.alnevio.online.widget.adapter.FilterListAdapter;

/**
 * Applies the gender filter chosen in the popup and reloads the nearby users with it.
 */
class LbsFilterItemClickListener implements AdapterView.OnItemClickListener {
    final LBSFragment       owner;
    final PopupWindow       popup;
    final FilterListAdapter adapter;

    LbsFilterItemClickListener(LBSFragment fragment, PopupWindow window, FilterListAdapter filterAdapter) {
        this.owner = fragment;
        this.popup = window;
        this.adapter = filterAdapter;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        popup.dismiss();
        // gender filter: 1 women, 0 men, -1 everyone
        if (position == 0) {
            Analytics.onEvent(owner.activity, "Filter_woman");
            owner.genderFilter = 1;
            owner.filterIcon.setImageDrawable(owner.drawableLoader.getDrawable(owner.activity, "lbs_showwoman.png"));
        } else if (position == 1) {
            Analytics.onEvent(owner.activity, "Filter_man");
            owner.genderFilter = 0;
            owner.filterIcon.setImageDrawable(owner.drawableLoader.getDrawable(owner.activity, "lbs_showman.png"));
        } else if (position == 2) {
            Analytics.onEvent(owner.activity, "Filter_All");
            owner.genderFilter = -1;
            owner.filterIcon.setImageDrawable(owner.drawableLoader.getDrawable(owner.activity, "lbs_showall.png"));
        }

        // The reload reads genderFilter, so it has to run after the value is set.
        owner.reloadUsers();
        adapter.notifyDataSetChanged();
    }
}
