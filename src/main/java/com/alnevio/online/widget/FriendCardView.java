/*
 * Builds a card with a full-size avatar, a translucent caption strip over the avatar's bottom edge
 * holding a small icon at the left and one line of text, and a badge in the top-right corner that
 * starts hidden. The constructor creates every child once and exposes it through a getter, so
 * callers fill in the images, the text and the badge's visibility afterwards.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;

public class FriendCardView extends RelativeLayout{

	private ImageView avatarImage;
	private RelativeLayout captionBar;
	private TextView captionText;
	
	
	private ImageView badgeImage;
	
	private ImageView captionIcon;
	
	private Context context;
	
	public FriendCardView(Context context) {
		super(context);
		this.context=context;
		buildLayout();
	}
	
	private void buildLayout(){
		RelativeLayout iconLayout=new RelativeLayout(context);
		RelativeLayout.LayoutParams iconLp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		avatarImage=new ImageView(context);
		// The id must be set before the caption bar and badge rules below read it through getId,
		// because RelativeLayout anchors siblings by id.
		avatarImage.setId(1);
		avatarImage.setAdjustViewBounds(true);
		avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams avatarLp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		avatarLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconLayout.addView(avatarImage, avatarLp);
		
		captionBar=new RelativeLayout(context);
		captionBar.setId(4);
		
		// Alpha 90 of 255 makes the strip roughly 35 percent opaque black, so the avatar still
		// shows beneath the caption.
		captionBar.setBackgroundColor(Color.argb(90, 0, 0, 0));

		RelativeLayout.LayoutParams captionBarLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		// These three alignments pin the strip to the avatar's bottom, left and right edges, so it
		// takes the avatar's width and lies over its lower part.
		captionBarLp.addRule(RelativeLayout.ALIGN_BOTTOM, avatarImage.getId());
		captionBarLp.addRule(RelativeLayout.ALIGN_RIGHT,avatarImage.getId());
		captionBarLp.addRule(RelativeLayout.ALIGN_LEFT, avatarImage.getId());
		
		captionIcon=new ImageView(context);
		captionIcon.setId(4);
		captionIcon.setAdjustViewBounds(true);
		captionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		captionText=new TextView(context);
		captionText.setId(2);
		captionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		captionText.setTextColor(Color.WHITE);
		captionText.setSingleLine(true);
		// A long name keeps its start and end and loses the middle, so it stays on the one line of
		// the strip.
		captionText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		captionText.setGravity(Gravity.CENTER_HORIZONTAL);
		captionText.setBackgroundDrawable(null);
		LayoutParams textLp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the text to the right of the caption icon inside the strip, with a 5dp gap after
		// it.
		textLp.addRule(RelativeLayout.RIGHT_OF,captionIcon.getId());
		textLp.rightMargin=DensityUtils.dpToPx(context, 5);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = DensityUtils.dpToPx(context, 5);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);

		captionBar.addView(captionText,textLp);
		captionBar.addView(captionIcon,lp2);
		iconLayout.addView(captionBar, captionBarLp);
		
		
		badgeImage=new ImageView(context);
		badgeImage.setId(3);
		// GONE keeps the badge out of layout until a caller fetches it and makes it visible.
		badgeImage.setVisibility(GONE);
		int badgeLength=DensityUtils.dpToPx(context, 20);
		int badgeMargin=DensityUtils.dpToPx(context, 2);
		RelativeLayout.LayoutParams badgeLp=new RelativeLayout.LayoutParams(badgeLength,badgeLength);
		badgeLp.addRule(RelativeLayout.ALIGN_TOP, avatarImage.getId());
		badgeLp.addRule(RelativeLayout.ALIGN_RIGHT,avatarImage.getId());
		// The 2dp top and right margins inset the 20dp badge slightly from the avatar's corner.
		badgeLp.setMargins(0, badgeMargin, badgeMargin, 0);
		
		iconLayout.addView(badgeImage, badgeLp);
		
		addView(iconLayout, iconLp);
		
	}
	
	
	

	public ImageView getAvatarImage() {
		return avatarImage;
	}

	public RelativeLayout getCaptionBar() {
		return captionBar;
	}

	public TextView getCaptionText() {
		return captionText;
	}
	

	public ImageView getBadgeImage() {
		return badgeImage;
	}





	public ImageView getCaptionIcon() {
		return captionIcon;
	}
	
	
}
