/*
 * Filters item clicks for a list view: position 0 is dropped, other positions reach the wrapped
 * listener, and exceptions from that listener are printed rather than thrown.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickWrapper implements OnItemClickListener {

	final OnItemClickListener itemClickListener;
	final ItemListView owner;

	ItemClickWrapper(ItemListView listView, OnItemClickListener itemClickListener) {
		super();
		this.owner = listView;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click on the first row never reaches the wrapped listener.
		if (position == 0) {
			return;
		}
		try {
			itemClickListener.onItemClick(parent, view, position, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
