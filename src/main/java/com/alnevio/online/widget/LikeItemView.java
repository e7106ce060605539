/*
 * Builds a row in code for a user who liked something. A 60dp avatar frame sits on the left, with
 * the name at its top and a subtitle at its bottom. A praise icon follows the subtitle, and a
 * praise count sits at the top right. RelativeLayout rules position the children, and callers fill
 * in text and images through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

public class LikeItemView extends RelativeLayout
{
	public LikeItemView(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		FrameLayout headLayout = new FrameLayout(context);
		headLayout.setId(1);
		ImageView topCover = new ImageView(context);
		avatarView = new ImageView(context);
		// avatarView shares id 1 with headLayout, but rules are resolved among this layout's
		// direct children, so every rule naming avatarView.getId() anchors to headLayout.
		avatarView.setId(1);
		FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		headParams.gravity = Gravity.CENTER;
		headLayout.addView(avatarView, headParams);
		headLayout.addView(topCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int headPadding = DensityUtils.dp2px(context, 60);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headPadding, headPadding);
		layoutParams.addRule(ALIGN_PARENT_LEFT);
		layoutParams.addRule(CENTER_VERTICAL);
		int padding = DensityUtils.dp2px(context, 5);
		layoutParams.setMargins(padding, padding, padding, padding);
		headLayout.setLayoutParams(layoutParams);
		addView(headLayout);

		nameView = new TextView(context);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameView.setTypeface(null, Typeface.BOLD);
		nameView.setMaxLines(1);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setId(2);

		subtitleView = new TextView(context);
		subtitleView.setId(4);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);

		praiseIcon = new ImageView(context);
		praiseIcon.setId(6);
		// Only the praise icon gets an image here; the other views start empty.
		praiseIcon.setImageDrawable(drawableManager.loadDrawable(context, "zan_pressed.png"));

		praiseCountView = new TextView(context);
		praiseCountView.setId(5);
		praiseCountView.setTextColor(Color.GRAY);
		praiseCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		nameParams.addRule(ALIGN_TOP, avatarView.getId());
		nameParams.addRule(RIGHT_OF, avatarView.getId());
		// LEFT_OF the count stops a long name from running under the praise count; with
		// single-line ellipsizing, the name is cut with an ellipsis instead.
		nameParams.addRule(LEFT_OF, praiseCountView.getId());
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		subtitleParams.addRule(ALIGN_BOTTOM, avatarView.getId());
		subtitleParams.addRule(RIGHT_OF, avatarView.getId());
		RelativeLayout.LayoutParams praiseIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		praiseIconParams.addRule(ALIGN_BOTTOM, avatarView.getId());
		// The icon follows the subtitle's right edge, so its position shifts with the subtitle's
		// text length.
		praiseIconParams.addRule(RIGHT_OF, subtitleView.getId());

		RelativeLayout.LayoutParams praiseParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		praiseParams.addRule(ALIGN_TOP, avatarView.getId());
		praiseParams.addRule(ALIGN_PARENT_RIGHT);
		praiseParams.rightMargin = padding;
		// RelativeLayout orders children by their rules, so nameView can be added before
		// praiseCountView even though it is placed against it.
		addView(nameView, nameParams);
		addView(subtitleView, subtitleParams);
		addView(praiseIcon, praiseIconParams);
		addView(praiseCountView, praiseParams);
		// Adds 5dp below the content, beyond the avatar frame's own 5dp bottom margin.
		setPadding(0, 0, 0, padding);
	}

	public ImageView getAvatarView()
	{
		return avatarView;
	}

	public TextView getNameView()
	{
		return nameView;
	}

	public ImageView getPraiseIcon()
	{
		return praiseIcon;
	}

	public TextView getSubtitleView()
	{
		return subtitleView;
	}

	public TextView getPraiseCountView()
	{
		return praiseCountView;
	}

	private ImageView avatarView;
	private TextView nameView;
	private TextView subtitleView;
	private ImageView praiseIcon;
	private TextView praiseCountView;
	private Context context;
	private ImageLoader drawableManager = ImageLoader.getInstance();
}
