package com.alnevio.online.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The menu strip at the right end of a conversation row. It takes the place of the time text:
 * while the menu is visible the time is hidden, and the other way round.
 */
public class ChatItemMenu extends LinearLayout {

	private TextView timeView;
	private TextView messageView;
	private TextView nameView;
	private ListView listView;

	public ChatItemMenu(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	}

	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}

	public void setTextViews(TextView messageView, TextView nameView) {
		this.messageView = messageView;
		this.nameView = nameView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (timeView != null) {
			timeView.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
		}
	}
}
