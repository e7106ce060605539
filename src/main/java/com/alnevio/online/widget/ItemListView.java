package com.alnevio.online.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alnevio.online.utils.DensityUtils;

/**
 * A list with a pull-down header at position 0. Releasing the list pulled down by more than the
 * header height asks the MessageListener to refresh; an adapter left without rows is reported
 * through onEmpty. Item clicks go through ItemClickWrapper, so position 0 (the header) never
 * reaches the listener and row i of the adapter arrives as position i+1.
 */
public class ItemListView extends ListView {

	private ProgressBar headerView;
	private MessageListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private float downY = -1;
	private ListAdapter adapter;
	private final DataSetObserver emptyObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			checkEmpty();
		}
	};

	public ItemListView(Context context) {
		super(context);
		headerView = new ProgressBar(context);
		headerView.setIndeterminate(true);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 40)));
		headerView.setVisibility(GONE);
		addHeaderView(headerView, null, false);
		setCacheColorHint(Color.TRANSPARENT);
	}

	public void setShowDivider(boolean showDivider) {
		if (showDivider) {
			setDivider(new ColorDrawable(Color.LTGRAY));
			setDividerHeight(1);
		} else {
			setDivider(null);
		}
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
	}

	public void setOnRefreshListener(MessageListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(emptyObserver);
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(emptyObserver);
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(new ItemClickWrapper(this, listener));
	}

	private void checkEmpty() {
		if (refreshListener != null && adapter != null && adapter.getCount() == 0) {
			refreshListener.onEmpty();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefreshEnabled && refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				headerView.setVisibility(downY >= 0 && ev.getY() - downY > 0 ? VISIBLE : GONE);
				break;
			case MotionEvent.ACTION_UP:
				boolean pulled = downY >= 0 && ev.getY() - downY > headerView.getLayoutParams().height;
				headerView.setVisibility(GONE);
				downY = -1;
				if (pulled) {
					refreshListener.startRefresh();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				headerView.setVisibility(GONE);
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
