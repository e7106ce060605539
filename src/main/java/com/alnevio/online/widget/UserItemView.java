/*
 * Builds a horizontal list row in code: a 60dp avatar frame, a vertical column of name, badge row
 * and subtitle that takes the remaining width, and an arrow icon at the end. The avatar starts
 * with the head_loading placeholder image, and the getters expose each child so a caller can
 * replace the picture and fill in the texts.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

public class UserItemView extends LinearLayout {
	private ImageView avatar;
	private LinearLayout infoLayout;
	private TextView nameView;
	private ImageView badgeIcon;
	private TextView badgeText;
	private ImageView arrowIcon;
	private TextView subtitleView;

	public UserItemView(Context context) 
	{
		super(context);
		// Horizontal padding is 5dp and vertical padding 2dp, converted to pixels; children are
		// centered vertically in the row.
		int padding = DensityUtils.dip2px(context, 5);
		int tPadding = DensityUtils.dip2px(context, 2);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, tPadding, padding, tPadding);

		FrameLayout headLayout = new FrameLayout(context);
		headLayout.setBackgroundColor(StoragePaths.HEAD_BG_COLOR);
		headLayout.setId(1);


		ImageView bg = new ImageView(context);
		bg.setBackgroundColor(Color.WHITE);

		avatar = new ImageView(context);
		avatar.setId(1);
		avatar.setImageBitmap(ImageLoader.getInstance().loadResBitmap(context,"head_loading.png"));

		FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Unlike FriendItemView, the white backing view is added before the avatar, so the avatar
		// is drawn over it and the white shows only where the picture leaves gaps.
		headLayout.addView(bg, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		headLayout.addView(avatar, fParams);

		int w = DensityUtils.dip2px(context, 60);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(w, w);
		// A 5dp right margin keeps the avatar off the text column.
		pp.setMargins(0, 0, padding, 0);
		headLayout.setLayoutParams(pp);


		addView(headLayout);

		//添加中间的标签
		LinearLayout rLayout = new LinearLayout(context);
		rLayout.setOrientation(VERTICAL);
		// Weight 1 lets the column absorb whatever width the avatar and the wrapped arrow leave,
		// so long names shrink the column rather than pushing the arrow out.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

		nameView = new TextView(context);
		nameView.setId(2);
		nameView.setTextColor(Color.BLACK);
		nameView.setSingleLine(true);
		nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The name is drawn slightly condensed, limited to about 7 ems and cut in the middle when
		// too long, so both its start and end stay visible.
		nameView.setTextScaleX(0.96f);
		nameView.setMaxEms(7);
		// DIP units, unlike the SP used elsewhere, keep the name at 18dp regardless of the user's
		// font-size setting.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		nameView.setEllipsize(TruncateAt.MIDDLE);
		rLayout.addView(nameView);

		RelativeLayout rLevelLayout = new RelativeLayout(context);
		rLevelLayout.setId(789);
		RelativeLayout.LayoutParams rLevelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rLevelParams.addRule(RelativeLayout.BELOW, nameView.getId());

		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(HORIZONTAL);
		infoLayout.setId(3);
		infoLayout.setClickable(false);
		infoLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams infoLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		infoLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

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
		// One raw pixel between the badge icon and its text.
		badgeTextParams.leftMargin = 1;

		infoLayout.addView(badgeIcon, badgeIconParams);
		infoLayout.addView(badgeText, badgeTextParams);

		rLevelLayout.addView(infoLayout,infoLayoutParam);

		rLayout.addView(rLevelLayout,rLevelParams);

		subtitleView = new TextView(context);
		subtitleView.setTextColor(Color.GRAY);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TruncateAt.END);
		// 2dp top padding separates the subtitle from the badge row.
		subtitleView.setPadding(0, DensityUtils.dip2px(context,2), 0, 0);
		rLayout.addView(subtitleView);

		addView(rLayout, rParams);

		arrowIcon = new ImageView(context);
		arrowIcon.setImageDrawable(ImageLoader.getInstance().loadDrawable(context,"circle_click_default.png"));

		// The arrow is added last at its wrapped size, so it ends the row after the weighted
		// column.
		addView(arrowIcon, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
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
	public ImageView getArrowIcon() {
		return arrowIcon;
	}
	public TextView getSubtitleView() {
		return subtitleView;
	}


}
