/*
 * Builds a list row for a recommended friend in code. A 50dp avatar frame sits on the left with
 * the name to its right, and a row holding a level icon and level text sits under the name. A
 * checkbox overlaps the avatar's lower left corner. RelativeLayout rules refer to the ids set on
 * the avatar frame and the name, so those views must exist with their ids before the rules that
 * name them. Callers fill in content through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

public class FriendRecommendItemView extends RelativeLayout
{

	public FriendRecommendItemView(Context context)
	{
		super(context);
		// The row takes focus while the checkbox below is made non-focusable; a focusable child
		// inside a list row would take the row's item clicks.
		setFocusable(true);
		// context must be stored before initViews, which builds every child with it.
		this.context = context;
		initViews();
	}

	public void initViews()
	{
		RelativeLayout.LayoutParams params;
		FrameLayout headLayout = new FrameLayout(context);
		// The frame background and the topCover image layered above the avatar frame the picture;
		// the avatar is added first so the cover draws over it.
		headLayout.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(context, "head_cover.9.png"));
		headLayout.setId(1);

		ImageView topCover = new ImageView(context);
		topCover.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(context, "head_top.9.png"));

		avatarView = new ImageView(context);
		FrameLayout.LayoutParams f1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headLayout.addView(avatarView, f1);
		headLayout.addView(topCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int headPadding = DensityUtils.dp2px(context, 50);
		params = new RelativeLayout.LayoutParams(headPadding, headPadding);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(DensityUtils.dp2px(context, 5), 0, 0, 0);
		headLayout.setLayoutParams(params);
		addView(headLayout);

		nameView = new TextView(context);
		nameView.setId(2);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.getPaint().setFakeBoldText(true);
		nameView.setTextColor(Color.BLACK);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, headLayout.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, headLayout.getId());
		params.setMargins(DensityUtils.dp2px(context, 5), 0, 0, 0);
		addView(nameView, params);

		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setId(53);
		infoLayout.setGravity(Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = DensityUtils.dp2px(context, 5);
		params.setMargins(margin, margin, 0, 0);
		params.addRule(RelativeLayout.RIGHT_OF, headLayout.getId());
		// Placing the row below the name uses nameView's id, so nameView must already exist with
		// id 2 when these rules are built.
		params.addRule(RelativeLayout.BELOW, getNameView().getId());

		levelIcon = new ImageView(context);

		LinearLayout.LayoutParams levelIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		levelText = new TextView(context);
		levelText.setSingleLine();
		levelText.setGravity(Gravity.RIGHT | Gravity.CENTER);
		levelText.setTextColor(Color.WHITE);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		LinearLayout.LayoutParams levelTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This margin is a raw 1px, not converted from dp.
		levelTextParams.leftMargin = 1;
		infoLayout.addView(levelIcon, levelIconParams);
		infoLayout.addView(levelText, levelTextParams);
		addView(infoLayout, params);

		checkBox = new CheckBox(context);
		checkBox.setFocusable(false);

		StateListDrawable drawable = new StateListDrawable();
		// A StateListDrawable uses the first entry whose states all match, so the checked image is
		// listed first and wins whenever the box is checked.
		drawable.addState(new int[] { android.R.attr.state_checked },
				ImageLoader.getInstance().loadDrawable(context, "friendrecommen_check_pressed.png"));
		drawable.addState(
				new int[] { android.R.attr.state_checkable },
				ImageLoader.getInstance().loadDrawable(context, "friendrecommen_check_default.png"));
		drawable.addState(new int[] { android.R.attr.state_enabled }, ImageLoader.getInstance().loadDrawable(context, "friendrecommen_check_default.png"));
		checkBox.setButtonDrawable(drawable);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The negative margins pull the checkbox 20dp up and 5dp left from its place below the
		// avatar, so it overlaps the avatar's bottom left corner.
		params.setMargins(DensityUtils.dp2px(context, -5), DensityUtils.dp2px(context, -20), 0, 0);
		params.addRule(RelativeLayout.BELOW, headLayout.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, headLayout.getId());
		addView(checkBox, params);

	}

	public CheckBox getCheckBox()
	{
		return checkBox;
	}

	public ImageView getAvatarView()
	{
		return avatarView;
	}

	public LinearLayout getInfoLayout()
	{
		return infoLayout;
	}

	public TextView getNameView()
	{
		return nameView;
	}

	public ImageView getLevelIcon()
	{
		return levelIcon;
	}

	public TextView getLevelText()
	{
		return levelText;
	}

	private CheckBox checkBox;
	private ImageView avatarView;
	private LinearLayout infoLayout;
	private TextView nameView;
	private ImageView levelIcon;
	private TextView levelText;
	private Context context;
}
