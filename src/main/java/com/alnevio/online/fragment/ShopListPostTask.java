package com.alnevio.online.fragment;

import android.app.AlertDialog;

import com.alnevio.online.utils.LocaleStrings;

/**
 * Builds the shop's filter dialog from the fetched product names: first "all", then one row per
 * product. ShopFragment.onClick(dialog, which) loads the chosen page.
 */
class ShopListPostTask implements Runnable {
    final GoodsLoadTask task;

    ShopListPostTask(GoodsLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ShopFragment fragment = task.owner;
        String[] names = new String[fragment.goodsList.size() + 1];
        names[0] = LocaleStrings.getString("lbs_all");
        for (int i = 0; i < fragment.goodsList.size(); i++) {
            names[i + 1] = fragment.goodsList.get(i).getName();
        }
        fragment.dialog = new AlertDialog.Builder(fragment.activity).setTitle(LocaleStrings.getString("shop_filter"))
                .setItems(names, fragment).create();
    }
}
