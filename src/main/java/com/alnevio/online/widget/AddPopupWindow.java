/*
 * Builds a fixed-width popup menu with two entries, "add_friend" and "creategroup", each paired
 * with an icon, and sends item clicks to AddMenuClickListener. The constructor calls initView,
 * which fills a ListView through PopupMenuAdapter and sets the popup's size, background, animation
 * and touch behaviour. The one-argument showAsDropDown computes its own offsets before delegating.
 */
package com.alnevio.online.widget;

import android.view.ViewGroup;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.adapter.PopupMenuAdapter;

import java.util.ArrayList;

/**
 * Drop-down menu with the "add_friend" and "creategroup" entries; item clicks go to
 * AddMenuClickListener.
 */
public class AddPopupWindow extends PopupWindow {
    Activity activity;
    private ListView listView;
    /**
     * Two rows of two entries each, passed to PopupMenuAdapter with columnCount; the second row
     * names one image per menu entry, in the same order as buildItems.
     */
    private String[][] iconNames = {new String[]{"", ""}, new String[]{"addpopup_adduser.png", "addpopup_groupchat.png"}};
    private int columnCount = 2;

    public AddPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private ArrayList buildItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(LocaleStrings.getString("add_friend"));
        arrayList.add(LocaleStrings.getString("creategroup"));
        return arrayList;
    }

    void initView() {
        this.listView = new ListView(this.activity);
        // Menu labels come from buildItems, so adding an entry there also needs a matching icon
        // column and a matching columnCount.
        PopupMenuAdapter adapter = new PopupMenuAdapter(this.activity, buildItems(), this.iconNames, this.columnCount);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AddMenuClickListener(this));
        setContentView(this.listView);
        setWidth(DensityUtils.dpToPx(this.activity, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(this.activity, "popupwindow_bg.9.png"));
        setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        update();
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View view) {
        // The x offset centres the popup under the anchor: a 100px anchor and a 300px popup give
        // 50 - 150 = -100. The height is WRAP_CONTENT (-2), so getHeight() returns -2 and the y
        // offset works out to anchor height + 2 + 1.
        super.showAsDropDown(view, (view.getWidth() / 2) - (getWidth() / 2), (view.getHeight() - getHeight()) - (getHeight() / 2));
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View view, int i, int i2) {
        super.showAsDropDown(view, i, i2);
    }

    @Override // android.widget.PopupWindow
    public void showAtLocation(View view, int i, int i2, int i3) {
        super.showAtLocation(view, i, i2, i3);
    }
}
