/*
 * Builds a list row entirely in code. It has a 60dp avatar frame on the left, an add button
 * centered on the right and a time label at the top right. A middle block of name, badge row and
 * summary sits between them, and a status icon starts hidden at the bottom right. Every child is
 * created once in the constructor and the getters hand them out, so a caller such as an adapter
 * fills in text, images and visibility; the view itself sets no content.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

public class FriendItemView extends RelativeLayout {
	private ImageView avatar;
	private Button addButton;
	private TextView timeView;
	private LinearLayout infoLayout;
	private TextView nameView;
	private TextView summaryView;
	private ImageView statusIcon;
	private ImageView badgeIcon;
	private TextView badgeText;

	public FriendItemView(Context context) 
	{
		super(context);
		// StateListDrawable uses the first entry whose states match, so pressed, selected or
		// checked rows get light gray before the enabled-only white entry is reached; a disabled
		// row matching none of them has no background.
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_pressed },new ColorDrawable(Color.argb(255, 240, 240, 240)));
		sd.addState(new int[] { android.R.attr.state_selected },new ColorDrawable(Color.argb(255, 240, 240, 240)));
		sd.addState(new int[] { android.R.attr.state_checked },new ColorDrawable(Color.argb(255, 240, 240, 240)));
		sd.addState(new int[] { android.R.attr.state_enabled },new ColorDrawable(Color.WHITE));
		setBackgroundDrawable(sd);


		//row view中的Header
		FrameLayout headLayout = new FrameLayout(context);
		headLayout.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(context,"head_cover.9.png"));
		headLayout.setId(1);

		ImageView bg = new ImageView(context);
		bg.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(context,"head_top.9.png"));


		avatar = new ImageView(context);
		avatar.setId(1);

		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		headLayout.addView(avatar, fParams);


		// Added after the avatar, so the FrameLayout draws the head_top frame image over the
		// avatar picture.
		headLayout.addView(bg, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);


		// The header is a 60dp square converted to pixels for the screen density, with a 5dp
		// margin on every side.
		int w = DensityUtils.dip2px(context, 60);
		LayoutParams pp = new LayoutParams(w, w);
		pp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int padding = DensityUtils.dip2px(context, 5);
		pp.setMargins(padding, padding, padding, padding);
		headLayout.setLayoutParams(pp);

		addView(headLayout);

		//添加快速添加好友功能
		addButton = new Button(context);
		addButton.setPadding(0,0,0,0);
		// The button swaps between its default and pressed images through the state drawable from
		// ImageLoader; no click handler is set here, and callers reach the button through
		// getAddButton.
		addButton.setBackgroundDrawable(ImageLoader.getInstance().createStateDrawable(context, "btn_addfriend_default.png", "btn_addfriend_pressed.png"));
		addButton.setId(1234);

		LayoutParams addButtonLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addButtonLp.setMargins(0,0,padding,0);
		addButtonLp.addRule(ALIGN_PARENT_RIGHT);
		addButtonLp.addRule(CENTER_VERTICAL);
		addView(addButton,addButtonLp);


		timeView = new TextView(context);
		// The id is set now because rParams and nameView's params below read timeView.getId() for
		// their LEFT_OF rules, even though timeView is only added to the row after the middle
		// block.
		timeView.setId(1233);
		timeView.setSingleLine();
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		timeView.setTextColor(Color.GRAY);


		//添加中间的标签
		RelativeLayout rLayout = new RelativeLayout(context);
		rLayout.setId(456);
		// The middle block spans the header's full height and the width between the header and the
		// time label.
		LayoutParams rParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(ALIGN_TOP, headLayout.getId());
		rParams.addRule(ALIGN_BOTTOM, headLayout.getId());
		rParams.addRule(RIGHT_OF, headLayout.getId());
		rParams.addRule(LEFT_OF, timeView.getId());



		nameView = new TextView(context);
		nameView.setId(2);
		nameView.setTextColor(Color.BLACK);
		nameView.setSingleLine(true);
		nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		nameView.setEllipsize(TruncateAt.END);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Name and summary both keep a 5dp right margin from this value.
		int tRPanding = DensityUtils.dip2px(context, 5);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.RIGHT_OF,headLayout.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF, timeView.getId());
		layoutParams.rightMargin = tRPanding;
		rLayout.addView(nameView,layoutParams);


		summaryView = new TextView(context);
		summaryView.setTextColor(Color.GRAY);
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		summaryView.setSingleLine(true);
		summaryView.setEllipsize(TruncateAt.END);
		summaryView.setId(122);

		RelativeLayout rLevelLayout = new RelativeLayout(context);
		rLevelLayout.setId(789);
		LayoutParams rLevelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// BELOW and ABOVE place the badge row between the name at the top of the middle block and
		// the summary, which is aligned to its bottom; summaryView's id is already set, so it can
		// be referenced before summaryView is added.
		rLevelParams.addRule(RelativeLayout.BELOW, nameView.getId());
		rLevelParams.addRule(RelativeLayout.ABOVE,summaryView.getId());


		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setId(3);
		infoLayout.setClickable(false);
		infoLayout.setGravity(Gravity.CENTER);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// This 5dp value is used only later, as the status icon's right margin.
		int leftPadding = DensityUtils.dip2px(context, 5);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		badgeIcon = new ImageView(context);
		LinearLayout.LayoutParams badgeIconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		badgeText = new TextView(context);
		badgeText.setSingleLine();
		badgeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		badgeText.setTextColor(Color.WHITE);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		LinearLayout.LayoutParams badgeTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A raw one-pixel gap, not converted from dp.
		badgeTextParams.leftMargin = 1;

		infoLayout.addView(badgeIcon, badgeIconParams);
		infoLayout.addView(badgeText, badgeTextParams);

		rLevelLayout.addView(infoLayout,layoutParams);

		rLayout.addView(rLevelLayout,rLevelParams);

		RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		summaryParams.rightMargin = tRPanding;
		summaryParams.addRule(ALIGN_PARENT_BOTTOM);
		rLayout.addView(summaryView,summaryParams);


		addView(rLayout, rParams);

		LayoutParams tParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		int timePadding = DensityUtils.dip2px(context, 8);
		// The time label sits 5dp below the top edge and 8dp in from the right.
		tParams.setMargins(0, DensityUtils.dip2px(context, 5), timePadding, 0);
		tParams.addRule(ALIGN_PARENT_RIGHT);
		addView(timeView,tParams);

		statusIcon = new ImageView(context);
		// Hidden by default and sized 30dp square in the bottom-right corner; a caller has to
		// change its visibility through getStatusIcon for it to show.
		statusIcon.setVisibility(View.GONE);
		LayoutParams protraitParams = new LayoutParams(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
		protraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		protraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		protraitParams.setMargins(0,0,leftPadding,0);
		addView(statusIcon, protraitParams);

		// AbsListView layout params let the row be placed directly in an AbsListView such as a
		// ListView.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.FILL_PARENT));
		// 5dp of bottom padding separates consecutive rows.
		setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
	}


	public Button getAddButton() {
		return addButton;
	}
	public ImageView getAvatar() {
		return avatar;
	}
	public LinearLayout getInfoLayout() {
		return infoLayout;
	}
	public TextView getNameView() {
		return nameView;
	}
	public ImageView getBadgeIcon() {
		return badgeIcon;
	}

	public TextView getBadgeText() {
		return badgeText;
	}
	public ImageView getStatusIcon() {
		return statusIcon;
	}

	public TextView getTimeView() {
		return timeView;
	}
	public TextView getSummaryView() {
		return summaryView;
	}



}
