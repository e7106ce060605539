/*
 * Handles taps on an item list for an AddPopupWindow: the tapped position decides which fragment
 * is started from the popup's activity, an analytics event is logged before it starts, and the
 * popup is dismissed after every tap.
 */
package com.alnevio.online.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.FriendFragment;
import com.alnevio.online.fragment.SearchFriendFragment;
import com.alnevio.online.utils.Analytics;

class AddMenuClickListener implements AdapterView.OnItemClickListener
{
    final AddPopupWindow popup;

    AddMenuClickListener(AddPopupWindow popup)
    {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only positions 0 and 1 do anything; any other position starts nothing but still
        // dismisses the popup below.
        switch (position)
        {
            case 0:
            {
                Analytics.onEvent(this.popup.activity, "click_User");
                BaseFragment.startBaseFragment(popup.activity, SearchFriendFragment.class);
                break;
            }
            case 1:
            {
                Analytics.onEvent(this.popup.activity, "click_Room");
                Bundle tmp = new Bundle();
                tmp.putInt("type", 1);
                BaseFragment.startBaseFragment(this.popup.activity, FriendFragment.class, tmp);
                break;
            }
        }
        this.popup.dismiss();
    }

}
