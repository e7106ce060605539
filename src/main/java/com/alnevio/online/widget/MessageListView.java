package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;

/**
 * A list that asks its ChatInputListener for more rows. It always has one header row (position
 * 0), so adapter row i is list position i+1.
 * <ul>
 * <li>Reverse stack (a chat): when the list comes to rest with the header in view, loadMessages
 * is asked for older rows; the listener keeps itself from loading twice.</li>
 * <li>Otherwise: releasing the list pulled down at the top calls onRefresh (if refresh is
 * enabled), and coming to rest at the last row calls onLoadMore (if load more is enabled, more
 * rows exist and no page is being loaded). setRefreshing(false)/setIdleState end a refresh;
 * setLoadingState puts the footer back into its "load more" state once a page has arrived.</li>
 * </ul>
 * The caller's OnScrollListener still receives every scroll event.
 */
public class MessageListView extends ListView implements AbsListView.OnScrollListener {

	private ChatInputListener listener;
	private OnScrollListener scrollListener;
	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private boolean reverseStack;
	private boolean hasMore = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY = -1;

	public MessageListView(Context context) {
		super(context);
		int height = DensityUtils.dipToPx(context, 40);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setIndeterminate(true);
		headerView.addView(headerProgress, height, height);
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinimumHeight(height);
		footerProgress = new ProgressBar(context);
		footerProgress.setIndeterminate(true);
		footerView.addView(footerProgress, height, height);
		footerText = new TextView(context);
		footerText.setTextColor(Color.GRAY);
		footerText.setText(LocaleStrings.getString("no_more"));
		footerView.addView(footerText);
		addFooterView(footerView, null, false);

		super.setOnScrollListener(this);
		updateViews();
	}

	/**
	 * Sets both switches at once.
	 */
	public void configure(boolean refreshEnabled, boolean loadMoreEnabled) {
		this.refreshEnabled = refreshEnabled;
		this.loadMoreEnabled = loadMoreEnabled;
		updateViews();
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
		updateViews();
	}

	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
		updateViews();
	}

	/**
	 * With a reverse stack the older rows are loaded at the top, through loadMessages.
	 */
	public void setReverseStack(boolean reverseStack) {
		this.reverseStack = reverseStack;
		updateViews();
	}

	public void setMessageCallback(ChatInputListener listener) {
		this.listener = listener;
	}

	public void setChatInputListener(ChatInputListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		updateViews();
	}

	/**
	 * Ends a refresh.
	 */
	public void setIdleState() {
		setRefreshing(false);
	}

	/**
	 * Ends a page load: the footer may ask for the next page again.
	 */
	public void setLoadingState() {
		this.loadingMore = false;
		updateViews();
	}

	/**
	 * Whether further pages exist. More rows to come also turns load more back on (a refresh
	 * turns it off while it runs); none ends any page load.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if (hasMore) {
			this.loadMoreEnabled = true;
		} else {
			this.loadingMore = false;
		}
		updateViews();
	}

	/**
	 * Shows the header and footer parts that the current switches and states call for. A reverse
	 * stack with load more enabled shows its loading header and asks for the first messages.
	 */
	public void refreshLayout() {
		updateViews();
		if (reverseStack && loadMoreEnabled && listener != null) {
			listener.loadMessages();
		}
	}

	private void updateViews() {
		if (reverseStack) {
			headerProgress.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
			footerProgress.setVisibility(GONE);
			footerText.setVisibility(GONE);
			return;
		}
		headerProgress.setVisibility(refreshEnabled && refreshing ? VISIBLE : GONE);
		footerProgress.setVisibility(loadMoreEnabled && hasMore && loadingMore ? VISIBLE : GONE);
		// The adapter's count: a list told of new rows only after this (ShowUsersRunnable) still counts the old ones.
		footerText.setVisibility(!hasMore && getAdapter() != null
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount() ? VISIBLE : GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && listener != null && loadMoreEnabled) {
			if (reverseStack) {
				if (getFirstVisiblePosition() == 0) {
					listener.loadMessages();
				}
			} else if (hasMore && !loadingMore && !refreshing && getLastVisiblePosition() >= getCount() - 1) {
				loadingMore = true;
				updateViews();
				listener.onLoadMore();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnabled && !reverseStack && listener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && !refreshing && ev.getY() - downY > headerView.getHeight() + DensityUtils.dipToPx(getContext(), 40)) {
					setRefreshing(true);
					listener.onRefresh();
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
