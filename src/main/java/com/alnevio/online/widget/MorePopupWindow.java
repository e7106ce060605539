/*
 * Builds a popup menu in code with rows for the account, shop, forum, help, recharge, cache
 * clearing and feedback, and turns a tap on a row into a screen change or action. The constructor
 * fills the icon name arrays before buildMenu reads them. buildMenu creates the rows through
 * createMenuItem, stacks them with separators and registers this object as click listener. The
 * constructor then hides recharge when no recharge callback exists, picks the nearby icon from the
 * user setting, prepares a non-cancelable progress dialog and starts the head image load. onClick
 * acts on the tapped row, then dismisses the popup.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.SocialConfig;
import com.alnevio.SocialManager;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.EditUserInfoFragment;
import com.alnevio.online.fragment.FeedBackFragment;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.fragment.UsingHelpFragment;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;

public class MorePopupWindow extends PopupWindow implements
		View.OnClickListener {

	private RelativeLayout feedbackItem, helpItem;
	private RelativeLayout cacheItem;
	private RelativeLayout rechargeItem;
	private RelativeLayout shopItem;
	private RelativeLayout forumItem;
	/**
	 * The separator directly under the account row; it is hidden together with the recharge row
	 * when no recharge callback exists.
	 */
	private View separator;

	/**
	 * Set by createMenuItem for the nearby row (type 3) and later given the open or closed icon by
	 * the constructor.
	 */
	private ImageView nearbyIcon;

	/**
	 * Package-visible, like progressDialog, so CleanCacheFinisher can use the activity for its
	 * toast and dismiss the dialog.
	 */
	Activity activity;
	UserManager userSession;

	ImageLoader drawableLoader;

	/**
	 * Shared between createMenuItem calls: type 1 and plain rows assign a new object, while the
	 * nearby row reuses whichever object the previous call left.
	 */
	private RelativeLayout.LayoutParams iconParams;
	/**
	 * Parallel arrays indexed by row: iconNames[i] is the first image and iconBackgrounds[i] the
	 * second image of the same row's icon drawable.
	 */
	private String[] iconNames;
	private String[] iconBackgrounds;

	private CallBack rechargeCallback;
	RelativeLayout accountItem;
	ProgressDialog progressDialog;

	public MorePopupWindow(Activity context) {
		super(context);

		activity = context;
		userSession = UserManager.getInstance();
		String headUrl = UserManager.getInstance().getUserInfo().getHeadUrl();

		iconNames = new String[] { "head_loading.png",
				"morepopup_recharge.png", "morepopup_nearby_close.png",
				"morepopup_cache.png", "morepopup_help.png",
				"morepopup_suggestion.png", "morepopup_forum.png",
				"morepopup_forum.png", "morepopup_shopping.png" };
		iconBackgrounds = new String[] { "head_loading.png", "",
				"morepopup_nearby_open.png", "", "", "", "", "", "" };

		drawableLoader = ImageLoader.getInstance();

		// buildMenu must run after the arrays and drawableLoader are set, because createMenuItem
		// reads them.
		buildMenu();
		rechargeCallback = UserManager.getInstance().getRechargeCallback();
		// Hiding the row also makes its branch in onClick unreachable, so rechargeCallback is
		// non-null whenever onCall is invoked.
		if (rechargeCallback == null) {
			rechargeItem.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}

		// Overrides the icon createMenuItem gave the nearby row so it matches the saved nearby
		// setting.
		if (userSession.isNearbyOpen()) {
			nearbyIcon.setBackgroundDrawable(drawableLoader.loadDrawable(
					context, "morepopup_nearby_open.png"));
		} else {
			nearbyIcon.setBackgroundDrawable(drawableLoader.loadDrawable(
					context, "morepopup_nearby_close.png"));
		}

		// Not cancelable by the back key or an outside touch, so it stays until code dismisses it,
		// as CleanCacheFinisher does.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(LocaleStrings.getString("more_running_tip"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		this.drawableLoader.loadAsync(headUrl, new HeadLoadCallback(this));

	}

	/**
	 * Adds a one-pixel separator line to the layout.
	 * 
	 * @param layout
	 * @return
	 */
	private View addSeparator(LinearLayout layout) {
		// The line is 1 pixel high regardless of screen density, and its width wraps its
		// background.
		View separatorView = new View(activity);
		separatorView.setBackgroundDrawable(drawableLoader.loadDrawable(
				activity, "popupwindow_linear.png"));
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 1);
		layout.addView(separatorView, separatorParams);

		return separatorView;
	}

	/**
	 * 
	 * @param itemTitle
	 *            ItemName
	 * @param itemIcon
	 * @param itembackGround
	 *            second image of the icon's state drawable
	 * @param type
	 *            1:account; 3:nearby switch; otherwise a plain menu item
	 * @return
	 */
	private RelativeLayout createMenuItem(CharSequence itemTitle,
			String itemIcon, String itembackGround, int type) {
		RelativeLayout itemLayout = new RelativeLayout(activity);
		itemLayout.setBackgroundDrawable(ImageLoader.getInstance()
				.createStateDrawable(activity, "popupwindow_bg.9.png",
						"home_title_btn_pressed.png"));
		itemLayout.setPadding(0, DensityUtils.dipToPx(activity, 7), 0,
				DensityUtils.dipToPx(activity, 7));

		// The nearby row keeps its ImageView in nearbyIcon and reuses iconParams, so an earlier
		// call must already have set iconParams; buildMenu ensures this by creating the account
		// row first.
		if (type == 3) {
			nearbyIcon = new ImageView(activity);
			nearbyIcon.setId(24);
			nearbyIcon.setBackgroundDrawable(drawableLoader
					.loadDrawable(activity, itemIcon));

			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.leftMargin = DensityUtils.dipToPx(activity, 12);
			itemLayout.addView(nearbyIcon, iconParams);
		} else {
			ImageView popupIcon = new ImageView(activity);
			popupIcon.setId(24);
			popupIcon.setBackgroundDrawable(drawableLoader.createStateDrawable(
					activity, itemIcon, itembackGround));
			// The account row gets a fixed 30 by 30 dp icon and loads its image asynchronously
			// with head_loading.png as the fallback; other rows size the icon to its drawable.
			if (type == 1) {
				iconParams = new RelativeLayout.LayoutParams(
						DensityUtils.dipToPx(activity, 30),
						DensityUtils.dipToPx(activity, 30));
				loadIcon(popupIcon, itemIcon, "head_loading.png");
			} else {
				iconParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}

			iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.leftMargin = DensityUtils.dipToPx(activity, 12);
			itemLayout.addView(popupIcon, iconParams);
		}

		TextView itemTitleText = new TextView(activity);
		itemTitleText.setId(23);
		// Single line with END ellipsis, so a long nickname or title is cut with an ellipsis
		// instead of wrapping inside the 150 dp popup.
		itemTitleText.setEllipsize(TextUtils.TruncateAt.END);
		itemTitleText.setSingleLine(true);
		itemTitleText.setGravity(Gravity.CENTER_VERTICAL);
		itemTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// All three states map to white, so the title colour does not change when the row is
		// pressed or selected.
		int[] colours = { Color.WHITE, Color.WHITE, Color.WHITE };
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[] { android.R.attr.state_enabled };

		ColorStateList colourStates = new ColorStateList(states, colours);
		itemTitleText.setTextColor(colourStates);
		itemTitleText.setText(itemTitle);
		itemTitleText.setLines(1);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Ids only need to be unique within one row, so every row's icon can use 24 and each title
		// can sit RIGHT_OF 24 inside its own layout.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 24);
		titleParams.leftMargin = DensityUtils.dipToPx(activity, 8);
		itemLayout.addView(itemTitleText, titleParams);

		TextView separator = new TextView(activity);
		separator.setId(29);
		separator.setBackgroundDrawable(drawableLoader.loadDrawable(
				activity, "popupwindow_linear.png"));
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		separatorParams.addRule(RelativeLayout.BELOW, itemTitleText.getId());

		return itemLayout;
	}

	private void buildMenu() {

		LinearLayout llContainer = new LinearLayout(activity);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		String nickname = UserManager.getInstance().getUserInfo()
				.getNickName();
		accountItem = createMenuItem(nickname, iconNames[0],
				iconBackgrounds[0], 1);
		accountItem.setFocusable(false);
		llContainer.addView(accountItem, itemParam);
		// Separator
		separator = addSeparator(llContainer);

		// Separator
		addSeparator(llContainer);

		// shop
		shopItem = createMenuItem(LocaleStrings.getString("game_shop"),
				iconNames[8], iconBackgrounds[8], 2);
		llContainer.addView(shopItem, itemParam);

		// Separator
		addSeparator(llContainer);

		// Game Forum
		forumItem = createMenuItem( LocaleStrings.getString("game_forum"), iconNames[6],
				iconBackgrounds[6], 2);
		// Added without itemParam, so it gets the vertical LinearLayout's default params, which
		// are match-parent width and wrap-content height like the other rows.
		llContainer.addView(forumItem);
		// Only the row is hidden; the separators around it stay.
		if (!SocialConfig.SUPPORT_FORUM) {
			forumItem.setVisibility(View.GONE);
		}

		// Separator
		addSeparator(llContainer);

		// Using help
		helpItem = createMenuItem(LocaleStrings.getString("usinghelp"),
				iconNames[4], iconBackgrounds[4], 2);
		llContainer.addView(helpItem, itemParam);

		// Separator
		addSeparator(llContainer);

		// Recharge
		rechargeItem = createMenuItem(LocaleStrings.getString("recharge"),
				iconNames[1], iconBackgrounds[1], 2);
		llContainer.addView(rechargeItem, itemParam);

		// Show user nearby or not.
		RelativeLayout nearby = createMenuItem( LocaleStrings.getString("nearby_people"),
				iconNames[2], iconBackgrounds[2], 3);
		nearby.requestFocus();

		cacheItem = createMenuItem( LocaleStrings.getString("clean_cache"),
				iconNames[3], iconBackgrounds[3], 2);
		cacheItem.requestFocus();
		llContainer.addView(cacheItem, itemParam);

		// Separator
		addSeparator(llContainer);

		// Suggestions and Feedback.
		feedbackItem = createMenuItem( LocaleStrings.getString("suggestion_back"),
				iconNames[5], iconBackgrounds[5], 2);
		llContainer.addView(feedbackItem, itemParam);

		setContentView(llContainer);
		setWidth(DensityUtils.dipToPx(activity, 150));
		setHeight(LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(
				activity, "popupwindow_bg.9.png"));
		setAnimationStyle(android.R.style.Animation_Dialog);
		// With a background drawable set and outside touches enabled, a touch outside the popup
		// dismisses it; being focusable lets it take key events such as back.
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		update();

		feedbackItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		rechargeItem.setOnClickListener(this);
		nearby.setOnClickListener(this);
		accountItem.setOnClickListener(this);
		cacheItem.setOnClickListener(this);
		forumItem.setOnClickListener(this);
		shopItem.setOnClickListener(this);
	}

	private void loadIcon(ImageView bm, String url, String defIcon) {

		this.drawableLoader.loadAsync(url, new IconLoadCallback(this, bm, defIcon));

	}

	@Override
	public void onClick(View v) {

		// Views are matched by identity against the stored rows.
		if (v == accountItem) {
			Analytics.onEvent(activity, "click_MySettings");
			BaseFragment.startBaseFragment(activity, EditUserInfoFragment.class);
		} else if (v == rechargeItem) {
			rechargeCallback.onCall();

		} else if (v == cacheItem) {
			Analytics.onEvent(activity, "click_Delete");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(LocaleStrings.getString("tip"));
			builder.setMessage(LocaleStrings.getString("clearcache_warn_tip"));
			// The cancel label sits in the positive slot and the confirm label in the negative
			// slot, each with its own listener built on this popup.
			builder.setPositiveButton(LocaleStrings.getString("cancel"), new CancelClickListener(this));

			builder.setNegativeButton(LocaleStrings.getString("confirm"), new ConfirmClearListener(this));
			builder.create().show();
		} else if (v == forumItem) {
			SocialManager.startForum(activity);
		} else if (v == shopItem) {
			Analytics.onEvent(activity, "Enter_mall");
			BaseFragment
					.startBaseFragment(activity, ShopFragment.class);
		} else if (v == helpItem) {
			Analytics.onEvent(activity, "click_help");
			// The help screen receives its title and a type of help through the bundle.
			Bundle bundle = new Bundle();
			bundle.putString("title", LocaleStrings.getString("usinghelp"));
			bundle.putString("type", "help");
			BaseFragment.startBaseFragment(activity,
					UsingHelpFragment.class, bundle);

		} else if (v == feedbackItem) {
			Analytics.onEvent(activity, "click_Feedback");
			BaseFragment.startBaseFragment(activity,
					FeedBackFragment.class);

		}

		// Runs for every tapped row, so the popup closes whether or not a branch matched.
		dismiss();
	}

}
