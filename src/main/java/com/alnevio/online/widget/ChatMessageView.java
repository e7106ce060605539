/*
 * Builds one chat message entry in code, without layout XML: a gray time label, a receive row
 * (avatar, name and time line, a bubble holding an image and text, an unread icon) and a send row
 * (resend icon, progress spinner, a bubble holding text and an image, a time and name line,
 * avatar). The constructor stores the context and then runs initViews. initViews calls both build
 * methods before adding the rows, because addView needs the row fields those methods assign. Both
 * rows are built and added every time. The getters expose the children, and nothing in this class
 * fills in their text, images or visibility.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.utils.ActivityUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;

public class ChatMessageView extends LinearLayout {

	private Context context;
	private LinearLayout receiveRow;
	private LinearLayout sendRow;
	private LinearLayout receiveNameRow;
	private TextView timeText;
	private TextView receiveName;
	private TextView receiveTime;
	private TextView sendName;
	private TextView sendTime;
	private SpannableTextView receiveText;
	private SpannableTextView sendText;
	private ChatImageView receiveAvatar;
	private ChatImageView sendAvatar;
	private ImageView resendIcon;
	private ProgressBar sendProgress;
	private ImageView unreadIcon;
	private ChatImageView receiveBubbleImage;
	private ChatImageView sendBubbleImage;
	private LinearLayout receiveBubble;
	private LinearLayout sendBubble;
	private LinearLayout receiveBubbleRow;
	private LinearLayout receiveColumn;
	private LinearLayout sendColumn;
	private LinearLayout sendBubbleRow;
	private LinearLayout sendTimeRow;

	public ChatMessageView(Context context) {
		super(context);
		// Assigned before initViews, because every build step reads this field to create views and
		// to convert dp sizes.
		this.context = context;
		initViews();
	}

	/**
	 * Builds the left-side layout and stores each piece in a field: the avatar first, then a
	 * vertical column that holds the name/time line over the bubble line. The bubble line carries
	 * the bubble and, after it, the unread icon. initViews ignores the returned row and reads the
	 * field instead.
	 */
	private LinearLayout buildReceiveRow() {
		// margin is 10 dp around the avatar and above the column; contentMargin is the 5 dp gap
		// between name and time.
		int margin = DensityUtils.dipToPx(context, 10);
		int contentMargin = DensityUtils.dipToPx(context, 5);
		LinearLayout.LayoutParams lp;

		int iconsize = DensityUtils.dipToPx(context, 45);
		receiveRow = new LinearLayout(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Set as the row's own LayoutParams so that initViews can add the row with addView(view)
		// and keep this gravity.
		lp.gravity = Gravity.LEFT;
		receiveRow.setLayoutParams(lp);
		receiveRow.setOrientation(HORIZONTAL);

		// :头像
		receiveAvatar = new ChatImageView(context);
		receiveAvatar.setScaleType(ScaleType.FIT_XY);
		// A 45 dp square with a 10 dp margin on every side, so the avatar takes 65 dp of the row's
		// width and height.
		lp = new LinearLayout.LayoutParams(iconsize,iconsize);

		lp.setMargins(margin, margin, margin, margin);
		lp.weight = 1f;
		receiveRow.addView(receiveAvatar, lp);

		receiveColumn = new LinearLayout(context);
		receiveColumn.setOrientation(VERTICAL);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 dp top margin matches the avatar's 10 dp top margin, so the name line starts
		// level with the avatar's top.
		lp.setMargins(0, margin, 0, 0);

		receiveRow.addView(receiveColumn, lp);

		receiveNameRow = new LinearLayout(context);
		receiveNameRow.setOrientation(HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.LEFT;
		receiveColumn.addView(receiveNameRow, lp);
		// :接受的名字

		receiveName = new TextView(context);

		// At most seven ems wide on one line; a longer name is cut in the middle, keeping its
		// start and end.
		receiveName.setMaxEms(7);
		receiveName.setEllipsize(TruncateAt.MIDDLE);
		receiveName.setSingleLine();
		receiveName.setTextColor(Color.BLACK);

		// -2 is WRAP_CONTENT for both width and height.
		receiveNameRow.addView(receiveName, -2, -2);
		// :接受的时间
		receiveTime = new TextView(context);

		receiveTime.setTextColor(Color.GRAY);
		receiveTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = contentMargin;

		receiveNameRow.addView(receiveTime, lp);

		receiveBubbleRow = new LinearLayout(context);
		receiveBubbleRow.setOrientation(HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.LEFT;
		receiveColumn.addView(receiveBubbleRow, lp);

		receiveBubble = new LinearLayout(context);

		receiveBubble.setOrientation(HORIZONTAL);
		receiveBubble.setGravity(Gravity.CENTER);
		// The background is loaded by file name through ImageLoader; the receive and send bubbles
		// use different images.
		receiveBubble.setBackgroundDrawable(ImageLoader.getInstance()
				.loadDrawable(context, "friendchatbg_default.9.png"));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		receiveBubbleRow.addView(receiveBubble, lp);

		receiveBubbleImage = new ChatImageView(context);
		// setLayerType and LAYER_TYPE_SOFTWARE exist only from API 11, hence the check; from there
		// on this image view is drawn in software instead of with hardware acceleration.
		if (VERSION.SDK_INT > 10) {
			receiveBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		receiveBubbleImage.setScaleType(ScaleType.CENTER_CROP);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// In the receive bubble the image goes before the text; the send bubble puts its image
		// after the text.
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		receiveBubble.addView(receiveBubbleImage, lp);

		// :接受的文字
		receiveText = new SpannableTextView(context);
		// The shorter screen side sets the limit, so the cap is the same in portrait and
		// landscape: on a 1080 by 1920 screen, width becomes 1080 and the text may grow to 540 px
		// before it wraps.
		int width = ActivityUtils.getScreenWidth();
		int height = ActivityUtils.getScreenHeight();
		width = height < width ? height : width;
		receiveText.setMaxWidth(width / 2);
		// 2 dp of left padding here, against 4 dp in the send bubble.
		receiveText.setPadding(DensityUtils.dipToPx(context, 2), 0, 0, 0);
		receiveText.setBackgroundDrawable(ImageLoader.getInstance()
				.loadDrawable(context, "line.png"));
		receiveText.setTextColor(Color.BLACK);

		receiveText.setGravity(Gravity.CENTER_VERTICAL);
		receiveText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;

		receiveBubble.addView(receiveText, lp);

		// Added to the bubble line after the bubble, so it sits to the bubble's right.
		unreadIcon = new ImageView(context);
		unreadIcon.setImageDrawable(ImageLoader.getInstance().loadDrawable(
				context, "chat_unread.png"));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.CENTER_VERTICAL;

		receiveBubbleRow.addView(unreadIcon, lp);
		return receiveRow;
	}

	/**
	 * Mirrors buildReceiveRow for the right side, with children in reverse order so the avatar
	 * ends the row. Inside the column the time comes before the name, and the bubble line holds
	 * the resend icon, the spinner and then the bubble. initViews does not use the return value.
	 */
	private LinearLayout buildSendRow() {
		int contentMargin = DensityUtils.dipToPx(context, 5);
		int margin = DensityUtils.dipToPx(context, 10);
		LinearLayout.LayoutParams lp;
		int iconsize = DensityUtils.dipToPx(context, 45);
		sendRow = new LinearLayout(context);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// As in the receive row, initViews adds this row without params, so these are the ones it
		// keeps.
		lp.gravity = Gravity.RIGHT;
		sendRow.setLayoutParams(lp);
		sendRow.setOrientation(HORIZONTAL);

		sendColumn = new LinearLayout(context);
		sendColumn.setOrientation(VERTICAL);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, margin, 0, 0);

		sendRow.addView(sendColumn, lp);

		sendTimeRow = new LinearLayout(context);
		sendTimeRow.setOrientation(HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.RIGHT;
		sendColumn.addView(sendTimeRow, lp);
		// :send -- time
		sendTime = new TextView(context);

		sendTime.setTextColor(Color.GRAY);
		sendTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The 5 dp gap goes on the time's right side because here the time comes before the name.
		lp.rightMargin = contentMargin;

		sendTimeRow.addView(sendTime, lp);
		// :send -- name
		sendName = new TextView(context);

		sendName.setMaxEms(7);
		sendName.setEllipsize(TruncateAt.MIDDLE);
		sendName.setSingleLine();
		sendName.setTextColor(Color.BLACK);

		sendTimeRow.addView(sendName, -2, -2);
		// :send- Bubble
		sendBubbleRow = new LinearLayout(context);
		sendBubbleRow.setOrientation(HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.RIGHT;
		sendColumn.addView(sendBubbleRow, lp);

		resendIcon = new ImageView(context);
		resendIcon.setImageDrawable(ImageLoader.getInstance().loadDrawable(
				context, "chat_unsend.png"));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The resend icon and the spinner both sit to the left of the bubble, in that order.
		sendBubbleRow.addView(resendIcon, lp);
		// :加载进度

		sendProgress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		// Small platform spinner style; the 5 dp right margin keeps it off the bubble.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.rightMargin = contentMargin;

		lp.gravity = Gravity.CENTER_VERTICAL;

		sendBubbleRow.addView(sendProgress, lp);

		// :send -- 气泡
		sendBubble = new LinearLayout(context);

		sendBubble.setOrientation(HORIZONTAL);
		sendBubble.setBackgroundDrawable(ImageLoader.getInstance()
				.loadDrawable(context, "mychatbg_default.9.png"));
		sendBubbleRow.addView(sendBubble, -2, -2);
		// :send 的文字
		sendText = new SpannableTextView(context);
		int width = ActivityUtils.getScreenWidth();
		int height = ActivityUtils.getScreenHeight();
		width = height < width ? height : width;
		sendText.setMaxWidth(width / 2);
		sendText.setPadding(DensityUtils.dipToPx(context, 4), 0, 0, 0);
		sendText.setBackgroundDrawable(ImageLoader.getInstance()
				.loadDrawable(context, "line.png"));

		sendText.setTextColor(Color.BLACK);
		// Unlike the receive text, which is only centered vertically, the send text is also pinned
		// to the left.
		sendText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		sendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;

		sendBubble.addView(sendText, lp);

		sendBubbleImage = new ChatImageView(context);
		if (VERSION.SDK_INT > 10) {
			sendBubbleImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		sendBubbleImage.setScaleType(ScaleType.CENTER_CROP);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.CENTER_VERTICAL;

		sendBubble.addView(sendBubbleImage, lp);

		// :send--头像
		sendAvatar = new ChatImageView(context);
		sendAvatar.setScaleType(ScaleType.FIT_XY);
		lp = new LinearLayout.LayoutParams(iconsize, iconsize);

		// Added last, so the avatar sits at the row's right end, after the column.
		lp.weight = 1f;

		lp.setMargins(margin, margin, margin, margin);
		sendRow.addView(sendAvatar, lp);

		return receiveRow;
	}

	public ImageView getUnreadIcon() {
		return unreadIcon;
	}

	public LinearLayout getReceiveRow() {
		return receiveRow;
	}

	public ProgressBar getSendProgress() {
		return sendProgress;
	}

	public TextView getTimeText() {
		return timeText;
	}

	public SpannableTextView getReceiveText() {
		return receiveText;
	}

	public ChatImageView getReceiveAvatar() {
		return receiveAvatar;
	}

	/**
	 * Public, although the constructor already runs it; each call builds a new set of children,
	 * reassigns every field and adds three more views to this layout.
	 */
	public void initViews() {
		timeText = new TextView(context);
		int px5 = DensityUtils.dipToPx(context, 5);
		// 5 dp of bottom padding separates the time label from what follows.
		timeText.setPadding(0, 0, 0, px5);
		timeText.setGravity(Gravity.CENTER);
		timeText.setTextColor(Color.GRAY);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		buildReceiveRow();
		buildSendRow();
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the label spans the layout
		// and the gravity set above centers its text.
		addView(timeText, -1, -2);
		// Rows are added without params, so each keeps the LayoutParams set in its build method.
		addView(receiveRow);
		addView(sendRow);
	}

	public ImageView getResendIcon() {
		return resendIcon;
	}

	public LinearLayout getSendRow() {
		return sendRow;
	}

	public TextView getReceiveName() {
		return receiveName;
	}

	public SpannableTextView getSendText() {
		return sendText;
	}

	public ChatImageView getSendAvatar() {
		return sendAvatar;
	}

	public LinearLayout getReceiveBubble() {
		return receiveBubble;
	}

	public TextView getSendName() {
		return sendName;
	}

	public ChatImageView getReceiveBubbleImage() {
		return receiveBubbleImage;
	}

	public LinearLayout getSendBubble() {
		return sendBubble;
	}

	public TextView getReceiveTime() {
		return receiveTime;
	}

	public ChatImageView getSendBubbleImage() {
		return sendBubbleImage;
	}

	public TextView getSendTime() {
		return sendTime;
	}
}
