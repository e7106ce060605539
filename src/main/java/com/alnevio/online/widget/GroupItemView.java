/*
 * Builds a list entry in code. On the left is a framed 60 dp square with a head image, a top
 * overlay and a small icon in its bottom right corner. A white badge text overlaps the frame's
 * right edge. A bold title and a gray subtitle sit beside the frame, a count text sits at the top
 * right, and a remove button waits hidden at the right. Every piece lives in one RelativeLayout
 * and is placed by id-based rules. The getters hand each piece to outside code to fill.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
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

public class GroupItemView extends LinearLayout {

	private Context context;
	private ImageView headImage;
	private TextView titleText;
	private TextView subtitleText;
	private ImageView groupIcon;
	private TextView chatNoText;
	private FrameLayout headFrame;
	private TextView countText;
	private ImageView headTop;
	private PressableImageView removeButton;
	private ImageLoader drawableLoader = ImageLoader.getInstance();

	public GroupItemView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		int px50 = DensityUtils.dipToPx(context, 50);

		RelativeLayout body = new RelativeLayout(context);
		headFrame = new FrameLayout(context);
		headFrame.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(
				context, "head_cover.9.png"));
		// The title, badge and count text anchor to id 1 through headFrame.getId(); these rules
		// resolve among the body's direct children only, and headImage is not one of them.
		headFrame.setId(1);
		headTop = new ImageView(context);
		headTop.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(
				context, "head_top.9.png"));
		headImage = new ImageView(context);
		headImage.setId(1);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// FrameLayout draws later children on top: the head image first, then the headTop overlay,
		// then the group icon container.
		headFrame.addView(headImage, flp);
		headFrame.addView(headTop, -1, -1);

		// 群图标
		groupIcon = new ImageView(context);
		groupIcon.setBackgroundDrawable(ImageLoader.getInstance()
				.loadDrawable(context, "group_icon.png"));

		// A full-size container with bottom gravity holds a full-width row with right gravity,
		// which puts the group icon in the frame's bottom right corner.
		LinearLayout groupContainer = new LinearLayout(context);
		groupContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		groupContainer.setGravity(Gravity.BOTTOM);
		LinearLayout iconContainer = new LinearLayout(context);
		iconContainer
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		iconContainer.setGravity(Gravity.RIGHT);

		iconContainer.addView(groupIcon);
		groupContainer.addView(iconContainer);
		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		headFrame.addView(groupContainer, flp);

		int px60 = DensityUtils.dipToPx(context, 60);
		// A 60 dp square at the body's left, with 5 dp margins on the left, top and right.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				px60, px60);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int px5 = DensityUtils.dipToPx(context, 5);
		rlp.setMargins(px5, px5, px5, 0);
		headFrame.setLayoutParams(rlp);
		body.addView(headFrame);
		// 会话数量
		chatNoText = new TextView(context);
		chatNoText.setId(android.R.id.text1);
		// Starts as "1", drawn in white at 9 sp on a badge image.
		chatNoText.setText("1");
		chatNoText.setGravity(Gravity.CENTER);
		chatNoText.setBackgroundDrawable(drawableLoader.loadDrawable(context,
				"chatno_bg.png"));
		int px1 = DensityUtils.dipToPx(context, 5);
		chatNoText.setPadding(0, 0, 0, px1);
		chatNoText.setTextColor(Color.WHITE);
		chatNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.addRule(RelativeLayout.RIGHT_OF, headFrame.getId());
		// RIGHT_OF places the badge's left edge at the frame's right edge plus the frame's 5 dp
		// right margin; the -18 dp margin then pulls it back, so the badge starts 13 dp inside the
		// frame and 3 dp down.
		rlp.setMargins(-DensityUtils.dipToPx(context, 18), DensityUtils.dipToPx(context, 3), 0, 0);

		body.addView(chatNoText, rlp);

		// Created and given id 5 before the title, so the title's LEFT_OF rule can read that id;
		// RelativeLayout orders its rules by dependency, so countText can still be added after the
		// title.
		countText = new TextView(context);
		countText.setId(5);
		
		titleText = new TextView(context);
		titleText.setId(2);
		titleText.setTextColor(Color.BLACK);
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TruncateAt.END);

		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The title's top lines up with the frame's top, its left starts after the frame and its
		// right stops at the count text, so a long title ends in an ellipsis instead of running
		// under the count.
		rlp.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());
		rlp.addRule(RelativeLayout.RIGHT_OF, headFrame.getId());
		rlp.addRule(RelativeLayout.LEFT_OF, countText.getId());
		
		rlp.leftMargin = DensityUtils.dipToPx(context, 2);
		rlp.rightMargin = DensityUtils.dipToPx(context, 2);

		body.addView(titleText, rlp);

		subtitleText = new TextView(context);
		subtitleText.setEllipsize(TruncateAt.END);
		subtitleText.setSingleLine(true);
		subtitleText.setId(android.R.id.text2);
		subtitleText.setTextColor(Color.GRAY);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The subtitle takes the title's left edge and the body's bottom; the 50 dp right margin
		// ends its text 50 dp short of the body's right side, where the count and the remove
		// button sit.
		rlp.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		rlp.rightMargin = px50;

		body.addView(subtitleText, rlp);
		
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Count text at the top right, 5 dp in, level with the frame's top.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_TOP, headFrame.getId());

		rlp.rightMargin = px5;

		body.addView(countText, rlp);
		
		removeButton = new PressableImageView(context);
		// Not focusable, so the button does not take focus away from the row that holds it.
		removeButton.setFocusable(false);
		removeButton.setPadding(0, 0, 0, 0);
		// PressableImageView draws these two bitmaps itself; the state drawable built from the
		// same files becomes its background.
		removeButton.setNormalBitmap(drawableLoader.loadResBitmap(context,
				"removebtn_default.png"));
		removeButton.setPressedBitmap(drawableLoader.loadResBitmap(context,
				"removebtn_pressed.png"));
		removeButton
				.setBackgroundDrawable(drawableLoader.createStateDrawable(
						context, "removebtn_default.png",
						"removebtn_pressed.png"));
		removeButton.setId(6);
		// Hidden at first; outside code can show it through getRemoveButton.
		removeButton.setVisibility(View.GONE);

		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		body.addView(removeButton, rlp);

		 // The body fills this layout less 5 dp on the left, top and right; the bottom padding set
		 // afterwards adds 5 dp below it.
		 rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		int margin = DensityUtils.dipToPx(context, 5);
		rlp.setMargins(margin, margin, margin, 0);

		addView(body, rlp);

		setPadding(0, 0, 0, margin);
	}

	public FrameLayout getHeadFrame() {
		return headFrame;
	}

	public ImageView getHeadImage() {
		return headImage;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public PressableImageView getRemoveButton() {
		return removeButton;
	}

	public ImageView getGroupIcon() {
		return groupIcon;
	}

	public TextView getChatNoText() {
		return chatNoText;
	}

	public ImageView getHeadTop() {
		return headTop;
	}

	public TextView getSubtitleText() {
		return subtitleText;
	}

	public TextView getCountText() {
		return countText;
	}
}
