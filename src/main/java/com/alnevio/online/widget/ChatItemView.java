package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

/**
 * A conversation row of the chat list: the avatar with an unread badge at its top right corner,
 * the name (after a group icon for rooms) and the time on the first line, the last message below.
 * The top and bottom background views lie under the two lines. The menu strip shares the right
 * end with the time.
 */
public class ChatItemView extends RelativeLayout {

	private ImageView avatarView;
	private TextView badgeView;
	private ImageView groupIconView;
	private TextView nameTextView;
	private TextView timeTextView;
	private TextView messageTextView;
	private View topBackgroundView;
	private View bottomBackgroundView;
	private ChatItemMenu menuView;

	public ChatItemView(Context context) {
		super(context);
		int padding = DensityUtils.dipToPx(context, 8);
		int avatarSize = DensityUtils.dipToPx(context, 48);
		int badgeSize = DensityUtils.dipToPx(context, 18);
		setPadding(padding, padding, padding, padding);

		FrameLayout avatarFrame = new FrameLayout(context);
		avatarFrame.setId(1);
		avatarView = new ImageView(context);
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.topMargin = badgeSize / 3;
		avatarParams.rightMargin = badgeSize / 3;
		avatarFrame.addView(avatarView, avatarParams);
		badgeView = new TextView(context);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setMinWidth(badgeSize);
		badgeView.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(context, "chat_unread.png"));
		badgeView.setVisibility(INVISIBLE);
		avatarFrame.addView(badgeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize, Gravity.RIGHT | Gravity.TOP));
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameParams.addRule(CENTER_VERTICAL);
		addView(avatarFrame, frameParams);

		topBackgroundView = new LinearLayout(context);
		topBackgroundView.setId(2);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topParams.addRule(RIGHT_OF, 1);
		topParams.addRule(ALIGN_TOP, 1);
		topParams.leftMargin = padding;
		LinearLayout top = (LinearLayout) topBackgroundView;
		top.setGravity(Gravity.CENTER_VERTICAL);
		groupIconView = new ImageView(context);
		groupIconView.setImageDrawable(ImageLoader.getInstance().loadDrawable(context, "group_icon.png"));
		groupIconView.setVisibility(GONE);
		top.addView(groupIconView, badgeSize, badgeSize);
		nameTextView = new TextView(context);
		nameTextView.setTextColor(Color.BLACK);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameTextView.setSingleLine(true);
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		top.addView(nameTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		FrameLayout rightEnd = new FrameLayout(context);
		timeTextView = new TextView(context);
		timeTextView.setTextColor(Color.GRAY);
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		rightEnd.addView(timeTextView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		menuView = new ChatItemMenu(context);
		rightEnd.addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		top.addView(rightEnd);
		addView(topBackgroundView, topParams);

		bottomBackgroundView = new LinearLayout(context);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RIGHT_OF, 1);
		bottomParams.addRule(BELOW, 2);
		bottomParams.leftMargin = padding;
		messageTextView = new TextView(context);
		messageTextView.setTextColor(Color.GRAY);
		messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageTextView.setSingleLine(true);
		messageTextView.setEllipsize(TextUtils.TruncateAt.END);
		((LinearLayout) bottomBackgroundView).addView(messageTextView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(bottomBackgroundView, bottomParams);
	}

	public ImageView avatarView() {
		return avatarView;
	}

	public TextView messageTextView() {
		return messageTextView;
	}

	public TextView timeTextView() {
		return timeTextView;
	}

	public TextView badgeView() {
		return badgeView;
	}

	public TextView getBadgeView() {
		return badgeView;
	}

	public TextView nameTextView() {
		return nameTextView;
	}

	public ImageView groupIconView() {
		return groupIconView;
	}

	public View bottomBackgroundView() {
		return bottomBackgroundView;
	}

	public View topBackgroundView() {
		return topBackgroundView;
	}

	public ChatItemMenu menuView() {
		return menuView;
	}
}
