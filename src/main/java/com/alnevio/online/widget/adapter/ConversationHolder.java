package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.online.widget.ChatItemMenu;

/**
 * The parts of one ChatItemView row.
 */
class ConversationHolder {
	final ConversationAdapter owner;
	ImageView avatarView;
	TextView messageText;
	TextView timeText;
	TextView badge;
	TextView nameText;
	ImageView groupIcon;
	View bottomBackground;
	View topBackground;
	ChatItemMenu menu;

	ConversationHolder(ConversationAdapter adapter) {
		this.owner = adapter;
	}
}
