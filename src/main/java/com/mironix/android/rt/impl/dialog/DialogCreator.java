/*
 * Builds the SDK's dialogs in code: a double-confirm dialog, a tabbed info view (also wrapped as a
 * dialog), loading and processing dialogs, a payment dialog and an SMS confirmation dialog. Each
 * Dialog-returning creator takes a fresh AlertDialog from createNewAlertDialog and assembles
 * nested LinearLayout and RelativeLayout trees from a params object. It then tags the root view
 * with a dialog ID and installs that view with zero spacing, so the dialog can be closed neither
 * by the back key nor by an outside touch. Background and text colors follow the session's
 * light-layout flag through getBackgroundDrawble and getTextColor, and sizes given in dp are
 * converted through dpToPx. The info view keeps its title, content and footer in three
 * ViewFlippers that one shared click listener refills when a tab button is pressed.
 */
package com.mironix.android.rt.impl.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.enums.ButtonId;
import com.mironix.android.rt.impl.model.enums.DialogId;
import com.mironix.android.rt.impl.util.ImageLoader;
import com.mironix.android.rt.impl.util.Images;

/**
 * Static-only factory; the private constructor below blocks instances. The class-level suppression
 * covers the deprecated setBackgroundDrawable calls and the single-argument Html.fromHtml used
 * throughout.
 */
@SuppressWarnings("deprecation")
public class DialogCreator {

	/**
	 * Panel fills chosen by getBackgroundDrawble: the white one for the light layout, the dark
	 * grey one otherwise.
	 */
	private static final int BACKGROUND_COLOR_WHITE = 0xFFFFFFFF;
	private static final int BACKGROUND_COLOR_DARKGREY = 0xFF363636;

	/**
	 * Returned by getTextColor: the dark value pairs with the white panel and the other with the
	 * dark grey panel, so text contrasts with the background it is drawn on.
	 */
	public static final int TEXT_COLOR_DARKGREY = 0xFF363636;
	public static final int TEXT_COLOR_WHITE = 0xFFB5B5B5;

	/**
	 * Sizes in sp. They are applied either with COMPLEX_UNIT_SP or through setTextSize(float),
	 * which also treats its argument as sp.
	 */
	public static final float LABEL_TEXT_SIZE = 14f;
	public static final float TITLE_LABEL_TEXT_SIZE = 16f;
	public static final float TAB_BUTTON_LABEL_TEXT_SIZE = 13f;

	// if true dialog can be stopped with back button
	private static final boolean DIALOG_CANCABLE = false;

	/**
	 * Two-stop gradients for changeButtonColor. In the resting state the first entry is drawn at
	 * the bottom, and the order flips while the button is pressed.
	 */
	public static final int[] DIALOG_CONFIRM_BUTTON_COLOR = new int[] { 0xFF006699, 0xFF009DE0 };
	public static final int DIALOG_CONFIRM_BUTTON_TEXT_COLOR = 0xFFFFFFFF;

	public static final int[] DIALOG_CANCEL_BUTTON_COLOR = new int[] { 0xFF707070, 0xFFBEBEBE };
	public static final int DIALOG_CANCEL_BUTTON_TEXT_COLOR = 0xFFFFFFFF;

	/**
	 * Separator defaults. The height is in dp and goes through dpToPx in getSeparator, so 1.5 at
	 * density 2.0 becomes (int)(3.0 + 0.5) = 3 px.
	 */
	public static final int DIALOG_TITLE_SEPARATOR_COLOR = 0xFF009DE0;
	public static final float DIALOG_TITLE_SEPARTAOR_HEIGHT = (float) 1.5;

	/**
	 * Tab positions, used by the footer and title builders and as ViewFlipper child indices; both
	 * switches that take an index fall back to the info tab for any unknown value.
	 */
	private static final int INFO_TAB_INDEX = 0;
	private static final int TERMS_TAB_INDEX = 1;
	private static final int IMPRINT_TAB_INDEX = 2;
	private static final int SUPPORT_TAB_INDEX = 3;

	/**
	 * View IDs on the four footer tab buttons. The info view's click listener switches on these,
	 * so they must stay distinct from each other and from the other IDs set in the same tree (129,
	 * 1001, 1900).
	 */
	private static final int INFO_BUTTON_ID = 100;
	private static final int TERMS_BUTTON_ID = 101;
	private static final int IMPRINT_BUTTON_ID = 102;
	private static final int SUPPORT_BUTTON_ID = 103;

	/**
	 * Eight radii: an x and a y radius for each of the four corners, in the order
	 * GradientDrawable.setCornerRadii expects; calculateRoundedCorners reads them as dp.
	 */
	private static final float[] ROUNDED_CORNERS = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

	private DialogCreator() {
		// empty constructor
	}
	
	/**
	 * Returns a new array in which each radius is converted from dp to pixels, leaving
	 * ROUNDED_CORNERS itself untouched; at density 2.0 each 5 becomes (int)(10 + 0.5) = 10.
	 */
	private static float[] calculateRoundedCorners(Context pContext)
	{
		float[] tResult = new float[ROUNDED_CORNERS.length];
		int i=0;
		for(float f : ROUNDED_CORNERS)
		{
			tResult[i++] =  dpToPx(pContext, f);
		}
		return tResult;
	}

	/**
	 * Gives the button a rounded two-color gradient and a touch listener that swaps the gradient
	 * direction while a finger is down, which gives a pressed look. ACTION_UP restores the
	 * bottom-to-top resting variant, and any other action (down, move, cancel) installs the
	 * top-to-bottom one. The listener returns false, so the button's own touch handling still runs
	 * and its OnClickListener still fires.
	 */
	private static void changeButtonColor(final Context pContext, final Button pButton, final int[] pNewColor) {
		GradientDrawable tGradient = new GradientDrawable(Orientation.BOTTOM_TOP, pNewColor);
		tGradient.setCornerRadii(ROUNDED_CORNERS);
		pButton.setBackgroundDrawable(tGradient);
		pButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					GradientDrawable tGradient = new GradientDrawable(Orientation.BOTTOM_TOP, pNewColor);
					tGradient.setCornerRadii(calculateRoundedCorners(pContext));
					pButton.setBackgroundDrawable(tGradient);
				} else {
					GradientDrawable tGradient = new GradientDrawable(Orientation.TOP_BOTTOM, pNewColor);
					tGradient.setCornerRadii(calculateRoundedCorners(pContext));
					pButton.setBackgroundDrawable(tGradient);
				}
				return false;
			}
		});
	}

	/**
	 * Convenience overload that leaves the button's view ID unset.
	 */
	private static Button createButton(Context pContext, String pText, OnClickListener pListener) {
		return createButton(pContext, pText, pListener, null);
	}

	/**
	 * Creates a platform Button with the given label and click listener. The ID from ButtonId is
	 * applied only when one is passed, otherwise the view keeps the default it was created with.
	 */
	private static Button createButton(Context pContext, String pText, OnClickListener pListener, ButtonId pButtonId) {
		// returned button
		Button tNewButton = new Button(pContext);
		tNewButton.setText(pText);
		tNewButton.setOnClickListener(pListener);
		if (pButtonId != null) {
			tNewButton.setId(pButtonId.getId());
		}
		return tNewButton;
	}

	/**
	 * Builds a yes/no dialog. The root is the title layout from createTitleLayout (a centered bold
	 * title over a separator), and two rows are appended below its separator. The first row holds
	 * a 40dp basket icon next to the message, and the second holds the cancel and confirm buttons,
	 * each 100dp wide.
	 */
	public static Dialog createDoubleConfirmDialog(Context pContext, DoubleConfirmDialogParams pParams, MironixSession pSession) {

		int tButtonHalfWidth = dpToPx(pContext, 100);
		int tSmallMargin = dpToPx(pContext, 5);
		int tMediumMargin = dpToPx(pContext, 15);
		int tBigMargin = dpToPx(pContext, 25);

		AlertDialog tDialog = createNewAlertDialog(pContext);

		LinearLayout tTitleLayout = createTitleLayout(pContext, pParams, false, pSession);
		tTitleLayout.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// content
		LinearLayout tContentLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tContentLayoutParams.setMargins(0, tSmallMargin, 0, tSmallMargin);
		tContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		tContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tContentLayout.setLayoutParams(tContentLayoutParams);

		ImageView tIcon = new ImageView(pContext);
		tIcon.setImageDrawable(pParams.getShoppingBasketLogo());
		LinearLayout.LayoutParams tIconLayoutParams = new LinearLayout.LayoutParams(dpToPx(pContext, 40), dpToPx(pContext, 40));
		tIconLayoutParams.setMargins(0, 0, tSmallMargin, 0);
		tContentLayout.addView(tIcon, tIconLayoutParams);

		TextView tConfirmationText = createTextView(pContext, pParams.getDialogMessage(), Gravity.CENTER, pSession);
		LinearLayout.LayoutParams tConfirmationTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tConfirmationTextLayoutParams.setMargins(tSmallMargin, tSmallMargin, 0, 0);
		tContentLayout.addView(tConfirmationText, tConfirmationTextLayoutParams);

		tTitleLayout.addView(tContentLayout);

		// buttons
		LinearLayout tButtonLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tButtonLayoutParams.setMargins(0, 0, 0, tSmallMargin);
		tButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		tButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tButtonLayout.setLayoutParams(tButtonLayoutParams);

		Button tConfirmButton = createButton(pContext, pParams.getConfirmButtonLabel(), pParams.getConfirmButtonListener(), ButtonId.DOUBLE_CONFIRM_DIALOG_YES);
		// Custom colors apply only when the color array is non-empty, otherwise the platform
		// button style stays. A text color of 0 counts as unset and leaves the default text color.
		if (pParams.getConfirmButtonColor().length > 0) {
			changeButtonColor(pContext, tConfirmButton, pParams.getConfirmButtonColor());
			if (pParams.getConfirmButtonTextColor() != 0) {
				tConfirmButton.setTextColor(pParams.getConfirmButtonTextColor());
			}
		}
		// The 15dp margin sits on the confirm button's left and on the cancel button's right, so
		// once both are added side by side the gap between them is 30dp.
		LinearLayout.LayoutParams tConfirmButtonLayoutParams = new LinearLayout.LayoutParams(tButtonHalfWidth, LayoutParams.WRAP_CONTENT);
		tConfirmButtonLayoutParams.setMargins(tMediumMargin, 0, 0, 0);

		Button tCancelButton = createButton(pContext, pParams.getCancelButtonLabel(), pParams.getCancelButtonListener(), ButtonId.DOUBLE_CONFIRM_DIALOG_NO);
		if (pParams.getCancelButtonColor().length > 0) {
			changeButtonColor(pContext, tCancelButton, pParams.getCancelButtonColor());
			if (pParams.getCancelButtonTextColor() != 0) {
				tCancelButton.setTextColor(pParams.getCancelButtonTextColor());
			}
		}
		LinearLayout.LayoutParams tCancelButtonLayoutParams = new LinearLayout.LayoutParams(tButtonHalfWidth, LayoutParams.WRAP_CONTENT);
		tCancelButtonLayoutParams.setMargins(0, 0, tMediumMargin, 0);

		// Insertion order decides horizontal order: cancel is added first, so it appears on the
		// left and confirm on the right.
		tButtonLayout.addView(tCancelButton, tCancelButtonLayoutParams);
		tButtonLayout.addView(tConfirmButton, tConfirmButtonLayoutParams);

		// set information to dialog view
		tTitleLayout.addView(tButtonLayout);
		// Tags the root with this dialog's ID; each dialog builder here tags its root the same
		// way, so the content view identifies the dialog type.
		tTitleLayout.setId(DialogId.DOUBLE_CONFIRM_DIALOG.getId());

		// Zero spacing on all four sides keeps the AlertDialog from padding the custom view, so
		// the rounded background fills the dialog window.
		tDialog.setView(tTitleLayout, 0, 0, 0, 0);
		// With DIALOG_CANCABLE false, neither the back key nor an outside touch closes the dialog;
		// closing is left to the listeners passed in the params or to code holding the dialog.
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);

		return tDialog;
	}

	/**
	 * Wraps the tabbed view from createInfoView in a fresh AlertDialog with the same
	 * non-cancelable settings as the other dialogs; its close cross carries the params' cancel
	 * listener.
	 */
	public static Dialog createInfoDialog(Context pContext, InfoDialogParams pParams, MironixSession pSession) {
		AlertDialog tDialog = createNewAlertDialog(pContext);
		tDialog.setView(createInfoView(pContext, pParams, pSession), 0, 0, 0, 0);
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);
		return tDialog;
	}

	/**
	 * Builds the footer for one tab: a separator, a right-aligned logo frame, and a tab bar to the
	 * left of that frame. The bar holds buttons for the three tabs other than pTabIndex, each
	 * wired to pClickListener, so the active tab never offers itself. An unknown index behaves
	 * like the info tab. The bar is 50dp high in portrait and 40dp in landscape.
	 */
	private static LinearLayout createInfoDialogFooterForTab(Context pContext, final InfoDialogParams pParams, final int pTabIndex, final OnClickListener pClickListener) {
		int tSmallMargin = dpToPx(pContext, 5);
		int tHeight = dpToPx(pContext, 50);
		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tHeight = dpToPx(pContext, 40);
		}

		LinearLayout tFooter = new LinearLayout(pContext);
		LinearLayout.LayoutParams tLayoutParamsFooter = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tFooter.setLayoutParams(tLayoutParamsFooter);
		tFooter.setOrientation(LinearLayout.VERTICAL);
		// The same params object is passed again after its margins change, so the footer picks up
		// the 5dp side and bottom margins.
		tLayoutParamsFooter.setMargins(tSmallMargin, 0, tSmallMargin, tSmallMargin);
		tFooter.setLayoutParams(tLayoutParamsFooter);

		// information bar seperator
		View tSeparator = getSeparator(pContext, 0, 0, pParams.getTitleSeparatorHeight(), pParams.getTitleSeparatorColor());
		tFooter.addView(tSeparator);

		// mironix logo
		RelativeLayout tButtonFrame = new RelativeLayout(pContext);
		LinearLayout.LayoutParams tLayoutParamsButtonFrame = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tButtonFrame.setLayoutParams(tLayoutParamsButtonFrame);

		LinearLayout tLogoFrame = new LinearLayout(pContext);
		tLogoFrame.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tLayoutParamsStatusBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tHeight);
		// The logo frame is pinned to the right edge and given ID 1001 so that the tab bar can be
		// placed LEFT_OF it; the ID only needs to be unique inside this RelativeLayout.
		tLayoutParamsStatusBar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tLayoutParamsStatusBar.setMargins(0, 0, tSmallMargin, 0);
		tLogoFrame.setId(1001);
		tButtonFrame.addView(tLogoFrame, tLayoutParamsStatusBar);

		// The logo is optional and is drawn at half the bar height. Its size is read through a
		// cast to BitmapDrawable, so any other Drawable type would throw ClassCastException here.
		if (pParams.getMironixLogo() != null) {
			Drawable mironixLogo = pParams.getMironixLogo();
			Bitmap logoDrawable = ((BitmapDrawable) mironixLogo).getBitmap();
			int width = logoDrawable.getWidth();
			int height = logoDrawable.getHeight();

			int logoHeight = tHeight / 2;
			int logoWidth = logoHeight * (width / height);

			ImageView logoView = new ImageView(pContext);
			logoView.setImageDrawable(mironixLogo);

			LinearLayout.LayoutParams logoViewLayout = new LinearLayout.LayoutParams(logoWidth, logoHeight);

			tLogoFrame.addView(logoView, logoViewLayout);
		}

		// tab bar
		final LinearLayout tTabBar = new LinearLayout(pContext);
		RelativeLayout.LayoutParams tLayoutParamsTabBar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Placing the bar LEFT_OF the logo frame stops the tab buttons from running under the
		// logo.
		tLayoutParamsTabBar.addRule(RelativeLayout.LEFT_OF, 1001);
		tLayoutParamsTabBar.setMargins(tSmallMargin, 0, tSmallMargin, 0);
		tTabBar.setOrientation(LinearLayout.HORIZONTAL);
		tTabBar.setLayoutParams(tLayoutParamsTabBar);

		// Each button spans the bar height and carries a fixed ID from INFO_BUTTON_ID to
		// SUPPORT_BUTTON_ID, which is the value pClickListener switches on.
		LinearLayout tTabButtonOne = createNavBarButton(pContext, pParams.getTab1Icon(), pParams.getTab1Title(), tHeight);
		tTabButtonOne.setId(INFO_BUTTON_ID);
		tTabButtonOne.setOnClickListener(pClickListener);
		LinearLayout tTabButtonTwo = createNavBarButton(pContext, pParams.getTab2Icon(), pParams.getTab2Title(), tHeight);
		tTabButtonTwo.setId(TERMS_BUTTON_ID);
		tTabButtonTwo.setOnClickListener(pClickListener);
		LinearLayout tTabButtonThree = createNavBarButton(pContext, pParams.getTab3Icon(), pParams.getTab3Title(), tHeight);
		tTabButtonThree.setId(IMPRINT_BUTTON_ID);
		tTabButtonThree.setOnClickListener(pClickListener);
		LinearLayout tTabButtonFour = createNavBarButton(pContext, pParams.getTab4Icon(), pParams.getTab4Title(), tHeight);
		tTabButtonFour.setId(SUPPORT_BUTTON_ID);
		tTabButtonFour.setOnClickListener(pClickListener);

		// Example: pTabIndex TERMS_TAB_INDEX (1) adds the buttons for tabs one, three and four in
		// that order; 7 or any other unknown index falls into the default branch with the first
		// tab's list.
		switch (pTabIndex) {
		case INFO_TAB_INDEX:
		default:
			tTabBar.addView(tTabButtonTwo);
			tTabBar.addView(tTabButtonThree);
			tTabBar.addView(tTabButtonFour);
			break;
		case TERMS_TAB_INDEX:
			tTabBar.addView(tTabButtonOne);
			tTabBar.addView(tTabButtonThree);
			tTabBar.addView(tTabButtonFour);
			break;
		case IMPRINT_TAB_INDEX:
			tTabBar.addView(tTabButtonOne);
			tTabBar.addView(tTabButtonTwo);
			tTabBar.addView(tTabButtonFour);
			break;
		case SUPPORT_TAB_INDEX:
			tTabBar.addView(tTabButtonOne);
			tTabBar.addView(tTabButtonTwo);
			tTabBar.addView(tTabButtonThree);
			break;
		}
		tButtonFrame.addView(tTabBar);

		tFooter.addView(tButtonFrame);

		return tFooter;
	}

	/**
	 * Builds the info tab's content: three title/value rows from the tab-1 labels, a grey
	 * separator, and an optional free text, all in a ScrollView inside a vertical LinearLayout.
	 * The free text is added only when getTab1Text() is neither null nor empty.
	 */
	private static View createInfoDialogInfoTabView(Context pContext, InfoDialogParams pParams, MironixSession pSession) {
		int tSmallSeparatorMargin = dpToPx(pContext, 2);
		int tNormalMargin = dpToPx(pContext, 5);

		// scroll view
		LinearLayout tOuterLayout = new LinearLayout(pContext);
		tOuterLayout.setOrientation(LinearLayout.VERTICAL);

		// product information
		LinearLayout tProductInfo1 = createProductInfoRowLayout(pContext, pParams.getTab1Label1Title(), pParams.getTab1Label1Message(), pSession);
		LinearLayout tProductInfo2 = createProductInfoRowLayout(pContext, pParams.getTab1Label2Title(), pParams.getTab1Label2Message(), pSession);
		LinearLayout tProductInfo3 = createProductInfoRowLayout(pContext, pParams.getTab1Label3Title(), pParams.getTab1Label3Message(), pSession);

		// additional information
		TextView tInfoLabel4 = null;
		LinearLayout.LayoutParams tInfoLabel4Params = null;

		final String tInfoLabel4Text = pParams.getTab1Text();
		if (tInfoLabel4Text != null && !tInfoLabel4Text.isEmpty()) {
			tInfoLabel4 = createTextView(pContext, tInfoLabel4Text, Gravity.LEFT, pSession);
			tInfoLabel4Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tInfoLabel4Params.setMargins(tNormalMargin, tNormalMargin, tNormalMargin, tNormalMargin);
		}

		// scrollview
		final ScrollView tScrollView = new ScrollView(pContext);
		LinearLayout.LayoutParams tScrollViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tScrollViewParams.setMargins(tNormalMargin, 0, tNormalMargin, 0);

		LinearLayout tViewToScroll = new LinearLayout(pContext);
		tViewToScroll.setOrientation(LinearLayout.VERTICAL);
		// One params object with weight 1 serves both as the scrolled column's params and as the
		// scroll view's params in the outer layout.
		LinearLayout.LayoutParams tViewToScrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		tViewToScroll.addView(tProductInfo1);
		tViewToScroll.addView(tProductInfo2);
		tViewToScroll.addView(tProductInfo3);
		// The grey separator gets a 5dp top and a 2dp bottom margin, both already converted to
		// pixels because getSeparator takes margins as pixels.
		tViewToScroll.addView(getSeparator(pContext, tNormalMargin, tSmallSeparatorMargin, DIALOG_TITLE_SEPARTAOR_HEIGHT, Color.GRAY));
		if (tInfoLabel4 != null) {
			tViewToScroll.addView(tInfoLabel4, tInfoLabel4Params);
		}

		tScrollView.addView(tViewToScroll, tViewToScrollParams);

		tOuterLayout.addView(tScrollView, tViewToScrollParams);

		return tOuterLayout;
	}

	/**
	 * Builds the support tab: a 60dp support logo beside two HTML messages inside a ScrollView.
	 * Each message is clickable as a whole through its own listener from the params. In portrait
	 * the first message gets 30dp above and 20dp below; in landscape it gets 15dp on both sides,
	 * which saves height.
	 */
	private static View createInfoDialogSupportTab(Context pContext, InfoDialogParams pParams, MironixSession pSession) {
		int tSmallMargin = dpToPx(pContext, 5);
		int tMediumMargin = dpToPx(pContext, 15);

		// scroll view
		LinearLayout tOuterLayout = new LinearLayout(pContext);

		ScrollView tScrollView = new ScrollView(pContext);
		LinearLayout.LayoutParams tScrollViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		tScrollViewParams.setMargins(tSmallMargin, 0, tSmallMargin, 0);

		LinearLayout tViewToScroll = new LinearLayout(pContext);
		LinearLayout.LayoutParams tViewToScrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tViewToScroll.setOrientation(LinearLayout.HORIZONTAL);
		tViewToScroll.setGravity(Gravity.CENTER_VERTICAL);

		// support logo
		ImageView tSupportLogoImage = new ImageView(pContext);
		tSupportLogoImage.setImageDrawable(pParams.getSupportLogoDrawable());
		LinearLayout.LayoutParams tSupportLogoImageParams = new LinearLayout.LayoutParams(dpToPx(pContext, 60), dpToPx(pContext, 60));
		tSupportLogoImageParams.setMargins(tMediumMargin, 0, tSmallMargin, 0);
		tViewToScroll.addView(tSupportLogoImage, tSupportLogoImageParams);

		LinearLayout tSupportMessages = new LinearLayout(pContext);
		tSupportMessages.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tSupportMessagesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tSupportMessagesParams.setMargins(tMediumMargin, 0, tSmallMargin, 0);

		// simple text
		TextView tSupportText1 = createTextView(pContext, "", Gravity.LEFT, pSession);
		LinearLayout.LayoutParams tSupportText1Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tSupportText1Params.setMargins(0, tMediumMargin, 0, tMediumMargin);
		} else {
			tSupportText1Params.setMargins(0, tMediumMargin + tMediumMargin, 0, tMediumMargin + tSmallMargin);
		}
		tSupportText1.setLayoutParams(tSupportText1Params);
		// The HTML is parsed into spans, but no movement method is set, so a tap reaches the
		// TextView's click listener rather than an individual link.
		tSupportText1.setText(Html.fromHtml(pParams.getSupportMessage1HTML()));
		tSupportText1.setOnClickListener(pParams.getSupportMessage1LinkListener());
		tSupportMessages.addView(tSupportText1);

		// second support text
		TextView tSupportText2 = createTextView(pContext, "", Gravity.LEFT, pSession);
		LinearLayout.LayoutParams tSupportText2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tSupportText2Params.setMargins(0, 0, 0, tMediumMargin);
		tSupportText2.setLayoutParams(tSupportText2Params);
		tSupportText2.setText(Html.fromHtml(pParams.getSupportMessage2HTML()));
		tSupportText2.setOnClickListener(pParams.getSupportMessage2LinkListener());
		tSupportMessages.addView(tSupportText2);

		tViewToScroll.addView(tSupportMessages, tSupportMessagesParams);

		tScrollView.addView(tViewToScroll, tViewToScrollParams);

		tOuterLayout.addView(tScrollView, tScrollViewParams);

		return tOuterLayout;
	}

	/**
	 * Shows a "Loading ..." text that fills the layout, with a WebView in a RelativeLayout below
	 * it that stays GONE while pUrl loads. When a page finishes without a reported error, the web
	 * view becomes visible and the text is hidden. When an error is reported, the text changes to
	 * "Loading failed." and the web view stays hidden.
	 */
	private static LinearLayout createInfoDialogWebView(Context pContext, String pUrl, final OnClickListener pOnTouchListener, MironixSession pSession) {
		LinearLayout tOuterLayout = new LinearLayout(pContext);
		tOuterLayout.setOrientation(LinearLayout.VERTICAL);

		// add loading text
		final TextView tLoadingTextView = createTextView(pContext, "Loading ...", Gravity.CENTER, pSession);
		LinearLayout.LayoutParams tWebViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tOuterLayout.addView(tLoadingTextView, tWebViewParams);

		RelativeLayout tWebViewLayout = new RelativeLayout(pContext);
		RelativeLayout.LayoutParams tWebViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tWebViewLayout.setLayoutParams(tWebViewLayoutParams);
		tOuterLayout.addView(tWebViewLayout);

		// web view
		WebView tWebView = new WebView(pContext);
		tWebView.setVisibility(View.GONE);
		tWebViewLayout.addView(tWebView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// set web view client, during load set layout
		tWebView.setWebViewClient(new WebViewClient() {

			// State shared by the callbacks of this client: onReceivedError sets loadingFailed and
			// the next onPageFinished consumes it, while shownErrorpage records that the failure
			// text is already on screen.
			private boolean loadingFailed;
			private boolean shownErrorpage;

			// Returning false lets the WebView load each link itself, so navigation stays inside
			// this view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false; // to webview
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// There are three outcomes. With no error reported and none shown, the page is
				// revealed. With an error reported but not yet shown, the failure text appears
				// once and loadingFailed is cleared. With an error already shown, nothing changes.
				// Example: error then finish leaves "Loading failed." with shownErrorpage true, so
				// a later finish without a new error keeps the web view hidden.
				if (!loadingFailed && !shownErrorpage) {
					view.setVisibility(View.VISIBLE);
					if (tLoadingTextView != null) {
						tLoadingTextView.setVisibility(View.GONE);
					}
				} else if (!shownErrorpage) {
					if (tLoadingTextView != null) {
						tLoadingTextView.setText("Loading failed.");
					}
					shownErrorpage = true;
					loadingFailed = false;
				}
			}

			@Override
			public void onReceivedError(WebView view, int pErrorCode, String pDescription, String pFailingUrl) {
				// A new error clears shownErrorpage so the next onPageFinished shows the failure
				// text again, and it hides the web view at once.
				shownErrorpage = false;
				loadingFailed = true;
				view.setVisibility(View.GONE);
			}

		});

		// load url
		tWebView.loadUrl(pUrl);

		return tOuterLayout;
	}

	/**
	 * Builds the tabbed info view. A 35dp header holds the tab title in a ViewFlipper and a close
	 * cross on the right. Below a separator, a RelativeLayout holds a content flipper above a
	 * bottom-aligned footer flipper. The view starts on the info tab: the footer flipper is filled
	 * with all four footers and shows its first child. A tab click clears the three flippers and
	 * builds new views for the chosen tab, so each switch recreates that tab's content and reloads
	 * its web page.
	 */
	public static View createInfoView(final Context pContext, final InfoDialogParams pParams, final MironixSession pSession) {
		int tSmallSeparatorMargin = dpToPx(pContext, 2);
		int tSmallMargin = dpToPx(pContext, 5);

		final LinearLayout tInfoDialog = new LinearLayout(pContext);
		LinearLayout.LayoutParams tInfoDialogLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tInfoDialog.setOrientation(LinearLayout.VERTICAL);
		tInfoDialog.setLayoutParams(tInfoDialogLayoutParams);
		tInfoDialog.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// header
		final int tHeaderHeight = dpToPx(pContext, 35);
		RelativeLayout tHeader = new RelativeLayout(pContext);
		LinearLayout.LayoutParams tHeaderLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// close button
		LinearLayout tCloseButton = new LinearLayout(pContext);
		tCloseButton.setBackgroundColor(Color.TRANSPARENT);
		tCloseButton.setGravity(Gravity.CENTER);
		tCloseButton.setOnClickListener(pParams.getCancelButtonListener());
		// The close area is a square as tall as the header, and its ID 129 lets the title flipper
		// be laid out LEFT_OF it.
		RelativeLayout.LayoutParams tCloseButtonLayoutParams = new RelativeLayout.LayoutParams(tHeaderHeight, tHeaderHeight);
		tCloseButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tHeader.addView(tCloseButton, tCloseButtonLayoutParams);
		tCloseButton.setId(129);

		// close button cross
		ImageView tCloseCross = new ImageView(pContext);
		tCloseCross.setImageDrawable(pParams.getCancelButtonLogo());
		RelativeLayout.LayoutParams tCloseCrossLayoutParams = new RelativeLayout.LayoutParams(dpToPx(pContext, 25), dpToPx(pContext, 25));
		tCloseButton.addView(tCloseCross, tCloseCrossLayoutParams);

		// add title for selected tab
		final ViewFlipper tTitleFlipper = new ViewFlipper(pContext);
		// Fade-in and fade-out animations play whenever the flipper's displayed child changes.
		tTitleFlipper.setInAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_in));
		tTitleFlipper.setOutAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_out));
		RelativeLayout.LayoutParams tTitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, tHeaderHeight);
		tTitleLayoutParams.addRule(RelativeLayout.LEFT_OF, 129);
		tHeader.addView(tTitleFlipper, tTitleLayoutParams);
		tTitleFlipper.addView(createTitleForTab(pContext, pParams, INFO_TAB_INDEX, tHeaderHeight, pSession));

		// add header
		tInfoDialog.addView(tHeader, tHeaderLayoutParams);

		// add seperator
		tInfoDialog.addView(createTitleSeparator(pContext, tSmallSeparatorMargin, 0, pParams));

		// nav bar
		RelativeLayout tNavBarAndContent = new RelativeLayout(pContext);
		RelativeLayout.LayoutParams tLayoutParamsNavBarAndContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tNavBarAndContent.setLayoutParams(tLayoutParamsNavBarAndContent);

		// create and add footer flipper
		final ViewFlipper tFooterFlipper = new ViewFlipper(pContext);
		final RelativeLayout.LayoutParams tLayoutParamsFooterFlipper = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The footer flipper gets ID 1900 so the content flipper can be placed ABOVE it. With the
		// footer aligned to the bottom, the content takes the space between the separator and the
		// footer.
		final int tAccountInfoFlipperId = 1900;
		tLayoutParamsFooterFlipper.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tFooterFlipper.setLayoutParams(tLayoutParamsFooterFlipper);
		tFooterFlipper.setInAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_in));
		tFooterFlipper.setOutAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_out));
		tFooterFlipper.setId(tAccountInfoFlipperId);
		tNavBarAndContent.addView(tFooterFlipper);

		// scroll content flipper
		final ViewFlipper tScrollContentFlipper = new ViewFlipper(pContext);
		tScrollContentFlipper.setInAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_in));
		tScrollContentFlipper.setOutAnimation(AnimationUtils.loadAnimation(pContext, android.R.anim.fade_out));
		RelativeLayout.LayoutParams tLayoutParamsScrollContentFlipper = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tLayoutParamsScrollContentFlipper.setMargins(tSmallMargin, tSmallSeparatorMargin, tSmallMargin, tSmallSeparatorMargin);
		tLayoutParamsScrollContentFlipper.addRule(RelativeLayout.ABOVE, tAccountInfoFlipperId);
		tScrollContentFlipper.setLayoutParams(tLayoutParamsScrollContentFlipper);
		tNavBarAndContent.addView(tScrollContentFlipper);

		// At first the content flipper holds only the info tab's view.
		tScrollContentFlipper.addView(createInfoDialogInfoTabView(pContext, pParams, pSession));
		tInfoDialog.addView(tNavBarAndContent, tLayoutParamsNavBarAndContent);
		tInfoDialog.setId(DialogId.INFO_DIALOG.getId());

		// rebuilds title, content and footer for the selected tab
		final OnClickListener tClickListener = new OnClickListener() {
			// The listener passes itself (this) into each new footer, so the rebuilt tab buttons
			// keep switching tabs. The default branch also covers the info button.
			@Override
			public void onClick(View pV) {
				// Clearing first leaves each flipper with exactly one child after a switch and
				// drops the previous tab's views, including any WebView, from the tree.
				tTitleFlipper.removeAllViews();
				tScrollContentFlipper.removeAllViews();
				tFooterFlipper.removeAllViews();
				switch (pV.getId()) {
				case TERMS_BUTTON_ID:
					tTitleFlipper.addView(createTitleForTab(pContext, pParams, TERMS_TAB_INDEX, tHeaderHeight, pSession));
					tScrollContentFlipper.addView(createInfoDialogWebView(pContext, pParams.getTab2Url(), pParams.getTab2WebViewDetailListener(), pSession));
					tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, TERMS_TAB_INDEX, this));
					// After the clear each flipper has one child at position 0.
					// ViewAnimator.setDisplayedChild maps an index at or past the child count to
					// 0, so this call shows the new child for every tab.
					tTitleFlipper.setDisplayedChild(TERMS_TAB_INDEX);
					tScrollContentFlipper.setDisplayedChild(TERMS_TAB_INDEX);
					tFooterFlipper.setDisplayedChild(TERMS_TAB_INDEX);
					break;
				case IMPRINT_BUTTON_ID:
					tTitleFlipper.addView(createTitleForTab(pContext, pParams, IMPRINT_TAB_INDEX, tHeaderHeight, pSession));
					tScrollContentFlipper.addView(createInfoDialogWebView(pContext, pParams.getTab3Url(), pParams.getTab3WebViewDetailListener(), pSession));
					tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, IMPRINT_TAB_INDEX, this));
					tTitleFlipper.setDisplayedChild(IMPRINT_TAB_INDEX);
					tScrollContentFlipper.setDisplayedChild(IMPRINT_TAB_INDEX);
					tFooterFlipper.setDisplayedChild(IMPRINT_TAB_INDEX);
					break;
				case SUPPORT_BUTTON_ID:
					tTitleFlipper.addView(createTitleForTab(pContext, pParams, SUPPORT_TAB_INDEX, tHeaderHeight, pSession));
					tScrollContentFlipper.addView(createInfoDialogSupportTab(pContext, pParams, pSession));
					tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, SUPPORT_TAB_INDEX, this));
					tTitleFlipper.setDisplayedChild(SUPPORT_TAB_INDEX);
					tScrollContentFlipper.setDisplayedChild(SUPPORT_TAB_INDEX);
					tFooterFlipper.setDisplayedChild(SUPPORT_TAB_INDEX);
					break;
				case INFO_BUTTON_ID:
				default:
					tTitleFlipper.addView(createTitleForTab(pContext, pParams, INFO_TAB_INDEX, tHeaderHeight, pSession));
					tScrollContentFlipper.addView(createInfoDialogInfoTabView(pContext, pParams, pSession));
					tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, INFO_TAB_INDEX, this));
					tTitleFlipper.setDisplayedChild(INFO_TAB_INDEX);
					tScrollContentFlipper.setDisplayedChild(INFO_TAB_INDEX);
					tFooterFlipper.setDisplayedChild(INFO_TAB_INDEX);
					break;
				}
			}
		};

		// All four footers are built in advance in tab-index order, so child index equals tab
		// index until the first click clears them.
		tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, INFO_TAB_INDEX, tClickListener));
		tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, TERMS_TAB_INDEX, tClickListener));
		tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, IMPRINT_TAB_INDEX, tClickListener));
		tFooterFlipper.addView(createInfoDialogFooterForTab(pContext, pParams, SUPPORT_TAB_INDEX, tClickListener));

		return tInfoDialog;
	}

	/**
	 * Builds a loading dialog without a title: a spinning ProgressBar beside the centered message
	 * on the themed rounded background, with 15dp margins around the row.
	 */
	public static Dialog createLoadingDialog(Context pContext, DialogParams pParams, MironixSession pSession) {
		// initialize measurements
		int tSmalleMargin = dpToPx(pContext, 5);
		int tLargeMargin = dpToPx(pContext, 15);

		// init dialog
		AlertDialog tDialog = createNewAlertDialog(pContext);

		// main layout
		LinearLayout tDialogLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tDialogLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tDialogLayout.setOrientation(LinearLayout.VERTICAL);
		tDialogLayout.setLayoutParams(tDialogLayoutParams);
		tDialogLayout.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// format message
		LinearLayout tMessage = new LinearLayout(pContext);
		LinearLayout.LayoutParams tMessageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tMessageLayoutParams.setMargins(tLargeMargin, tLargeMargin, tLargeMargin, tLargeMargin);
		tMessage.setOrientation(LinearLayout.HORIZONTAL);
		tMessage.setGravity(Gravity.CENTER);
		tMessage.setLayoutParams(tMessageLayoutParams);

		// message icon
		ProgressBar tIcon = new ProgressBar(pContext);
		// 5dp right margin separates the spinner from the message text.
		LinearLayout.LayoutParams tIconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tIconLayoutParams.setMargins(0, 0, tSmalleMargin, 0);
		tMessage.addView(tIcon, tIconLayoutParams);

		// message itself
		TextView tMessageTextView = createTextView(pContext, pParams.getDialogMessage(), Gravity.CENTER, pSession);
		LinearLayout.LayoutParams tMessageTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tMessageTextViewLayoutParams.setMargins(0, 0, 0, 0);
		tMessage.addView(tMessageTextView, tMessageTextViewLayoutParams);

		// add information to view
		tDialogLayout.addView(tMessage);

		// add information to dialog
		tDialogLayout.setId(DialogId.LOADING_DIALOG.getId());
		tDialog.setView(tDialogLayout, 0, 0, 0, 0);
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);

		return tDialog;
	}

	/**
	 * Builds one tab button: a 20dp icon and a 13sp centered label in a horizontal row, wrapped in
	 * a vertical layout of the given height. All buttons carry the same 0.3 weight, so the three
	 * buttons in a footer share the bar's width equally. The caller sets the ID and the click
	 * listener.
	 */
	private static LinearLayout createNavBarButton(Context pContext, Drawable pImage, String pTitle, int pHeight) {
		int tSmallMargin = dpToPx(pContext, 2);

		// init layout
		LinearLayout tNavBarButton = new LinearLayout(pContext);
		LinearLayout.LayoutParams tNavBarButtonParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pHeight, 0.3f);
		tNavBarButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tNavBarButtonParam.setMargins(0, 0, tSmallMargin, 0);
		tNavBarButton.setOrientation(LinearLayout.VERTICAL);
		tNavBarButton.setLayoutParams(tNavBarButtonParam);

		// init content layout
		LinearLayout tContent = new LinearLayout(pContext);
		LinearLayout.LayoutParams tContentParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tContent.setOrientation(LinearLayout.HORIZONTAL);
		tContent.setGravity(Gravity.CENTER_VERTICAL);
		tContent.setLayoutParams(tContentParam);

		// init icon
		ImageView tIcon = new ImageView(pContext);
		tIcon.setImageDrawable(pImage);
		LinearLayout.LayoutParams tIconLayoutParams = new LinearLayout.LayoutParams(dpToPx(pContext, 20), dpToPx(pContext, 20));
		tContent.addView(tIcon, tIconLayoutParams);

		// init title
		TextView tTitleTextView = new TextView(pContext);
		tTitleTextView.setText(pTitle);
		tTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_BUTTON_LABEL_TEXT_SIZE);
		tTitleTextView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tSubTitle2LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tSubTitle2LayoutParams.setMargins(tSmallMargin, 0, 0, 0);
		tContent.addView(tTitleTextView, tSubTitle2LayoutParams);

		// add icon and title to list
		tNavBarButton.addView(tContent);

		return tNavBarButton;
	}

	/**
	 * Creates the empty AlertDialog each dialog builder starts from. Its key listener consumes the
	 * first press (repeat count 0) of the search and menu keys by returning true. Repeats of those
	 * keys and every other key return false and take the normal path, where the back key has no
	 * effect because the dialogs are made non-cancelable.
	 */
	private static AlertDialog createNewAlertDialog(Context pContext) {
		AlertDialog tDialog = new AlertDialog.Builder(pContext).create();
		tDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface pDialog, int pKeyCode, KeyEvent pEvent) {
				if (pKeyCode == KeyEvent.KEYCODE_SEARCH && pEvent.getRepeatCount() == 0) {
					return true;
				} else if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		return tDialog;
	}

	/**
	 * Builds a payment prompt. A title row holds a 40dp spacer, a TextSwitcher title and a 40dp
	 * help area, and a separator follows. Below that, an icon sits beside up to three HTML
	 * sentences in a ScrollView, with one confirm button at the bottom. Tapping the help area
	 * toggles the title between the bold title and the help HTML, and tapping the title while help
	 * is shown calls the help link listener. The root takes the dialog ID carried by the params.
	 */
	public static Dialog createPaymentDialog(Context pContext, final PaymentDialogParams pParams, MironixSession pSession) {
		int tHelpButtonWidth = dpToPx(pContext, 90);
		int tOkButtonWidth = dpToPx(pContext, 45);
		int tSmallMargin = dpToPx(pContext, 5);
		int tMediumMargin = dpToPx(pContext, 15);

		final AlertDialog tDialog = createNewAlertDialog(pContext);

		LinearLayout tAllContentLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tAllContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tAllContentLayout.setOrientation(LinearLayout.VERTICAL);
		tAllContentLayout.setLayoutParams(tAllContentLayoutParams);
		tAllContentLayout.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// titel bar
		LinearLayout tTitelLayout = new LinearLayout(pContext);
		tTitelLayout.setOrientation(LinearLayout.HORIZONTAL);
		tTitelLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams tTitelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// spacer
		LinearLayout tLeftSpacer = new LinearLayout(pContext);
		// The spacer matches the help area's 40dp width, so the title stays centered between the
		// two.
		tTitelLayout.addView(tLeftSpacer, new LinearLayout.LayoutParams(dpToPx(pContext, 40), dpToPx(pContext, 40)));

		// titel
		final SpannableString tDialogTitle = new SpannableString(pParams.getDialogTitle());
		// The bold span covers the whole title; its text stays equal to getDialogTitle(), which
		// the click listeners rely on when comparing.
		tDialogTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, tDialogTitle.length(), 0);
		final TextSwitcher tTitelTextView = new TextSwitcher(pContext);
		// The factory supplies the switcher's TextViews with the title size and themed color;
		// setText then fills the first one.
		tTitelTextView.setFactory(new TitleTextSwitcherFactory(pContext, pSession));
		tTitelTextView.setText(tDialogTitle);
		// With measureAllChildren off, the switcher measures only children that are not GONE.
		tTitelTextView.setMeasureAllChildren(false);
		Animation tFadeInAnimation = AnimationUtils.loadAnimation(pContext, android.R.anim.fade_in);
		Animation tFadeOutAnimation = AnimationUtils.loadAnimation(pContext, android.R.anim.fade_out);
		tTitelTextView.setInAnimation(tFadeInAnimation);
		tTitelTextView.setOutAnimation(tFadeOutAnimation);

		tTitelLayout.addView(tTitelTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

		// help button
		LinearLayout tHelpLayout = new LinearLayout(pContext);
		tHelpLayout.setGravity(Gravity.CENTER);

		// The help icon appears only when both the help text and a help drawable are supplied. The
		// drawable from the params only serves as a presence check, and the image comes from
		// ImageLoader's HELP entry.
		if (pParams.getHelpTextHTML() != null && pParams.getHelpIconDrawable() != null) {
			ImageView tHelpIcon = new ImageView(pContext);
			tHelpIcon.setImageDrawable(ImageLoader.getImage(pContext, Images.HELP));
			tHelpLayout.addView(tHelpIcon, new LinearLayout.LayoutParams(dpToPx(pContext, 20), dpToPx(pContext, 20)));
		}

		// The help area is added and clickable even when no icon is shown; its listener checks for
		// help text itself.
		tTitelLayout.addView(tHelpLayout, new LinearLayout.LayoutParams(dpToPx(pContext, 40), dpToPx(pContext, 40)));

		tAllContentLayout.addView(tTitelLayout, tTitelLayoutParams);
		tAllContentLayout.addView(createTitleSeparator(pContext, 0, tSmallMargin, pParams));

		// register listener after the layer is build
		tHelpLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pParams.getHelpTextHTML() != null) {
					// The shown text is compared as a plain string, ignoring case, with the raw
					// title; toString() drops the bold span, so the two match while the title is
					// showing. A match swaps in the help, and anything else restores the title.
					// Example: with the title "Pay now" shown, one tap shows the help, and a
					// second tap finds different text and brings the title back.
					String tCurrentText = ((TextView)tTitelTextView.getCurrentView()).getText().toString();
					String tShownSpannableText = pParams.getDialogTitle();
					if (tCurrentText.equalsIgnoreCase(tShownSpannableText)) {
						tTitelTextView.setText(Html.fromHtml(pParams.getHelpTextHTML()));
					} else {
						tTitelTextView.setText(tDialogTitle);
					}
				}
			}
		});

		tTitelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {
				// The title acts as a link only while the help is showing. It fires when help text
				// and a link listener both exist and the shown text differs from the title, and
				// the switcher is passed as the clicked view.
				if (pParams.getHelpTextHTML() != null && pParams.getHelpLinkListener() != null) {
					String tCurrentText = ((TextView)tTitelTextView.getCurrentView()).getText().toString();
					String tShownSpannableText = pParams.getDialogTitle();
					if (!tCurrentText.equalsIgnoreCase(tShownSpannableText)) {
						pParams.getHelpLinkListener().onClick(tTitelTextView);
					}
				}
			}
		});

		// main content
		LinearLayout tPaymentInfo = new LinearLayout(pContext);
		LinearLayout.LayoutParams tPaymentInfoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tPaymentInfoLayoutParams.setMargins(0, tSmallMargin, 0, 0);
		tPaymentInfo.setOrientation(LinearLayout.HORIZONTAL);

		// icon
		ImageView tIconView = new ImageView(pContext);
		tIconView.setImageDrawable(pParams.getIconDrawable());
		LinearLayout.LayoutParams tIconViewLayoutParams = new LinearLayout.LayoutParams(dpToPx(pContext, 40), dpToPx(pContext, 40));
		tIconViewLayoutParams.setMargins(tMediumMargin, tSmallMargin, 0, 0);
		tPaymentInfo.addView(tIconView, tIconViewLayoutParams);

		// sentences
		LinearLayout tSentences = new LinearLayout(pContext);
		tSentences.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tSentencesLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Each sentence is optional and null skips it. createTextView first sets the raw string,
		// setText then replaces it with the parsed HTML, and LinkMovementMethod makes the links
		// inside it tappable.
		if (pParams.getSentence1Text() != null) {
			TextView tSentence1View = createTextView(pContext, pParams.getSentence1Text(), Gravity.LEFT, pSession);
			LinearLayout.LayoutParams tSentence1ViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tSentence1ViewLayoutParams.setMargins(0, 0, 0, 0);
			tSentence1View.setLayoutParams(tSentence1ViewLayoutParams);
			tSentence1View.setText(Html.fromHtml(pParams.getSentence1Text()));
			tSentence1View.setMovementMethod(LinkMovementMethod.getInstance());
			tSentences.addView(tSentence1View);
		}
		if (pParams.getSentence2Text() != null) {
			TextView tSentence2View = createTextView(pContext, pParams.getSentence2Text(), Gravity.LEFT, pSession);
			LinearLayout.LayoutParams tSentence2ViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tSentence2ViewLayoutParams.setMargins(0, tSmallMargin, 0, 0);
			tSentence2View.setText(Html.fromHtml(pParams.getSentence2Text()));
			tSentence2View.setMovementMethod(LinkMovementMethod.getInstance());
			tSentence2View.setLayoutParams(tSentence2ViewLayoutParams);
			tSentences.addView(tSentence2View);
		}
		if (pParams.getSentence3Text() != null) {
			TextView tSentence3View = createTextView(pContext, pParams.getSentence3Text(), Gravity.LEFT, pSession);
			LinearLayout.LayoutParams tSentence3ViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tSentence3ViewLayoutParams.setMargins(0, tSmallMargin, 0, 0);
			tSentence3View.setLayoutParams(tSentence3ViewLayoutParams);
			tSentence3View.setText(Html.fromHtml(pParams.getSentence3Text()));
			tSentence3View.setMovementMethod(LinkMovementMethod.getInstance());
			tSentences.addView(tSentence3View);
		}

		ScrollView tSentencesScrollView = new ScrollView(pContext);
		tSentencesScrollView.addView(tSentences, tSentencesLayoutParams);
		// Weight 1 lets the scroll view take the row width left after the icon; the right margin
		// is 10dp (5 + 5).
		LinearLayout.LayoutParams tSentencesScrollViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		tSentencesScrollViewLayoutParams.setMargins(tMediumMargin, 0, tSmallMargin + tSmallMargin, tSmallMargin);
		tPaymentInfo.addView(tSentencesScrollView, tSentencesScrollViewLayoutParams);

		tAllContentLayout.addView(tPaymentInfo, tPaymentInfoLayoutParams);

		// buttons
		LinearLayout tButtonLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tButtonLayoutParams.setMargins(0, tSmallMargin, 0, tSmallMargin);
		tButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		tButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tButtonLayout.setLayoutParams(tButtonLayoutParams);

		// The button ID comes from the params; when it is null, createButton sets none.
		Button tConfirmButton = createButton(pContext, pParams.getConfirmButtonLabel(), pParams.getConfirmButtonListener(), pParams.getButtonId());
		if (pParams.getConfirmButtonColor().length > 0) {
			changeButtonColor(pContext, tConfirmButton, pParams.getConfirmButtonColor());
			if (pParams.getConfirmButtonTextColor() != 0) {
				tConfirmButton.setTextColor(pParams.getConfirmButtonTextColor());
			}
		}
		// A fixed size of 90dp wide by 45dp high, with a 15dp right margin.
		LinearLayout.LayoutParams tConfirmButtonLayoutParams = new LinearLayout.LayoutParams(tHelpButtonWidth, tOkButtonWidth);
		tConfirmButtonLayoutParams.setMargins(0, 0, tMediumMargin, 0);
		tButtonLayout.addView(tConfirmButton, tConfirmButtonLayoutParams);

		tAllContentLayout.addView(tButtonLayout);

		// give information to the dialog view
		tAllContentLayout.setId(pParams.getDialogId().getId());
		tDialog.setView(tAllContentLayout, 0, 0, 0, 0);
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);

		return tDialog;
	}

	/**
	 * Builds a processing dialog. The root is createTitleLayout's centered bold title with its
	 * separator, and a row with a ProgressBar beside the message is appended below, with 15dp
	 * margins.
	 */
	public static Dialog createProcessingDialog(Context pContext, DialogParams pParams, MironixSession pSession) {
		int tMediumMargin = dpToPx(pContext, 15);
		AlertDialog tDialog = createNewAlertDialog(pContext);
		LinearLayout tTitleLayout = createTitleLayout(pContext, pParams, false, pSession);
		tTitleLayout.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// message
		LinearLayout tMessage = new LinearLayout(pContext);
		LinearLayout.LayoutParams tMessageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tMessageLayoutParams.setMargins(tMediumMargin, tMediumMargin, tMediumMargin, tMediumMargin);
		tMessage.setOrientation(LinearLayout.HORIZONTAL);
		tMessage.setGravity(Gravity.CENTER);
		tMessage.setLayoutParams(tMessageLayoutParams);

		// message icon
		ProgressBar icon = new ProgressBar(pContext);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLayoutParams.setMargins(0, 0, tMediumMargin, 0);
		tMessage.addView(icon, iconLayoutParams);

		// message itself
		TextView tMessageTextView = createTextView(pContext, pParams.getDialogMessage(), Gravity.CENTER, pSession);
		LinearLayout.LayoutParams tMessageTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tMessageTextViewLayoutParams.setMargins(0, 0, 0, 0);
		tMessage.addView(tMessageTextView, tMessageTextViewLayoutParams);

		// add information to view
		tTitleLayout.addView(tMessage);

		tTitleLayout.setId(DialogId.PROCESSING_DIALOG.getId());

		tDialog.setView(tTitleLayout, 0, 0, 0, 0);
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);

		return tDialog;
	}

	/**
	 * Builds one label row: the title in the themed text color and the value beside it, both 14sp,
	 * with weights 0.7 and 0.3 in a horizontal layout. In landscape the 4dp vertical margins
	 * become 0, so the three rows take less height.
	 */
	private static LinearLayout createProductInfoRowLayout(Context pContext, String pTitle, String pContent, MironixSession pSession) {
		int tSmallMargin = dpToPx(pContext, 2);
		int tRegularMargin = dpToPx(pContext, 4);
		int tNormalMargin = dpToPx(pContext, 5);

		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tRegularMargin = 0;
		}

		LinearLayout tLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tTitle1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTitle1Params.setMargins(tNormalMargin, tRegularMargin, tNormalMargin, tRegularMargin);
		tLayout.setOrientation(LinearLayout.HORIZONTAL);
		tLayout.setLayoutParams(tTitle1Params);

		// title
		TextView tTitle = new TextView(pContext);
		tTitle.setText(pTitle);
		tTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE);
		tTitle.setTextColor(getTextColor(pSession));
		tTitle.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams tTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.7f);
		tTitleParams.setMargins(0, 0, tSmallMargin, 0);
		tLayout.addView(tTitle, tTitleParams);

		// value
		TextView tValue = new TextView(pContext);
		tValue.setText(pContent);
		tValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE);
		tValue.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams tContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.3f);
		tContentParams.setMargins(tSmallMargin, 0, tSmallMargin, 0);
		tLayout.addView(tValue, tContentParams);

		return tLayout;
	}

	/**
	 * Builds the SMS confirmation dialog: a title bar with a close cross, a separator, a main row
	 * with the basket logo and a description column, then a second separator and a status bar. The
	 * description column scrolls a bold subtitle, an optional price view, an optional charge
	 * message and an optional dialog message. Orientation decides where the optional terms
	 * checkbox and the confirm button go. The status bar holds an info button and an optional
	 * logo.
	 */
	public static Dialog createSendSmsDialog(Context pContext, final SmsDialogParams pParams, MironixSession pSession) {
		// tMediumMargin (150dp) becomes the confirm button's width; tButtonMargin (40dp) sets the
		// info icon slot width and is part of the button's 50dp right margin.
		int tMediumMargin = dpToPx(pContext, 150);
		int tLogoHeight = dpToPx(pContext, 40);
		int tButtonMargin = dpToPx(pContext, 40);
		int tSmallestMargin = dpToPx(pContext, 1);
		int tSmallMargin = dpToPx(pContext, 2);
		int tSmallestestMargin = dpToPx(pContext, 5);
		int tBigestMargin = dpToPx(pContext, 10);
		AlertDialog tDialog = createNewAlertDialog(pContext);

		LinearLayout tAllContent = new LinearLayout(pContext);
		tAllContent.setOrientation(LinearLayout.VERTICAL);
		tAllContent.setBackgroundDrawable(getBackgroundDrawble(pContext, pSession));

		// titel bar
		RelativeLayout tTitelLayout = new RelativeLayout(pContext);
		LinearLayout.LayoutParams tTitelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// close button
		LinearLayout tCloseButton = new LinearLayout(pContext);
		tCloseButton.setBackgroundColor(Color.TRANSPARENT);
		tCloseButton.setGravity(Gravity.CENTER);
		tCloseButton.setOnClickListener(pParams.getCancelButtonListener());
		RelativeLayout.LayoutParams tCloseButtonLayoutParams = new RelativeLayout.LayoutParams(dpToPx(pContext, 35), dpToPx(pContext, 35));
		tCloseButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The close area's ButtonId both identifies it and anchors the title text, which is laid
		// out LEFT_OF it.
		tCloseButton.setId(ButtonId.SEND_SMS_DIALOG_CLOSE.getId());
		tTitelLayout.addView(tCloseButton, tCloseButtonLayoutParams);

		// close button cross
		ImageView tCloseCross = new ImageView(pContext);
		tCloseCross.setImageDrawable(pParams.getCancelButtonLogo());
		RelativeLayout.LayoutParams tCloseCrossLayoutParams = new RelativeLayout.LayoutParams(dpToPx(pContext, 25), dpToPx(pContext, 25));
		tCloseButton.addView(tCloseCross, tCloseCrossLayoutParams);

		TextView tTitelTextView = new TextView(pContext);
		tTitelTextView.setText(pParams.getDialogTitle());
		tTitelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_LABEL_TEXT_SIZE);
		tTitelTextView.setTypeface(null, Typeface.BOLD);
		tTitelTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tTitelTextView.setTextColor(getTextColor(pSession));
		RelativeLayout.LayoutParams tTitelTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(pContext, 35));
		tTitelTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, ButtonId.SEND_SMS_DIALOG_CLOSE.getId());
		tTitelTextViewLayoutParams.setMargins(tSmallestestMargin, 0, tSmallestestMargin, 0);
		tTitelLayout.addView(tTitelTextView, tTitelTextViewLayoutParams);

		tAllContent.addView(tTitelLayout, tTitelLayoutParams);

		// separation line
		tAllContent.addView(createTitleSeparator(pContext, 0, tSmallestestMargin, pParams));

		// main content
		LinearLayout tMainContent = new LinearLayout(pContext);
		LinearLayout.LayoutParams tMainContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		tMainContent.setOrientation(LinearLayout.HORIZONTAL);
		tMainContent.setGravity(Gravity.LEFT);
		tMainContentLayoutParams.setMargins(tSmallestestMargin, 0, tSmallestestMargin, 0);
		tAllContent.addView(tMainContent, tMainContentLayoutParams);

		// shopping icon
		ImageView tShoppingBasketLogo = new ImageView(pContext);
		tShoppingBasketLogo.setImageDrawable(pParams.getShoppingBasketLogo());
		LinearLayout.LayoutParams tShoppingBasketLogoLayoutParams = new LinearLayout.LayoutParams(tLogoHeight, tLogoHeight);
		tShoppingBasketLogoLayoutParams.setMargins(tSmallestestMargin, tSmallestestMargin, tSmallestestMargin, tSmallestestMargin);
		tMainContent.addView(tShoppingBasketLogo, tShoppingBasketLogoLayoutParams);

		// description content
		LinearLayout tDescriptionContent = new LinearLayout(pContext);
		LinearLayout.LayoutParams tDescriptionContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tDescriptionContent.setOrientation(LinearLayout.VERTICAL);
		tDescriptionContent.setGravity(Gravity.LEFT);
		tMainContent.addView(tDescriptionContent, tDescriptionContentLayoutParams);

		// sub text
		LinearLayout tTextContent = new LinearLayout(pContext);
		LinearLayout.LayoutParams tTextContentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTextContent.setOrientation(LinearLayout.VERTICAL);

		// sub title 1
		TextView tSubTitle1TextView = createTextView(pContext, pParams.getDialogMessage(), Gravity.LEFT, pSession);
		// The view is created with the dialog message, then its text is replaced by subtitle 1.
		// setTextSize(float) applies 16sp, and the typeface is made bold.
		tSubTitle1TextView.setText(pParams.getSubTitle1());
		tSubTitle1TextView.setTextSize(TITLE_LABEL_TEXT_SIZE);
		tSubTitle1TextView.setTypeface(null, Typeface.BOLD);
		LinearLayout.LayoutParams tSubTitle1TextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTextContent.addView(tSubTitle1TextView, tSubTitle1TextViewLayoutParams);

		// price view
		if (pParams.getPriceView() != null) {
			// The price view from the params is inserted as it is. A view that already has a
			// parent makes addView throw IllegalStateException, so a detached view is needed each
			// time this dialog is built.
			tTextContent.addView(pParams.getPriceView());
		}

		// charge message
		if (pParams.getChargeMessage() != null) {
			// The charge message reuses the subtitle's params object: full width and wrapped
			// height, with no margins.
			TextView tChargeMessageTextView = createTextView(pContext, pParams.getDialogMessage(), Gravity.LEFT, pSession);
			tChargeMessageTextView.setText(pParams.getChargeMessage());
			tChargeMessageTextView.setTextSize(LABEL_TEXT_SIZE);
			tTextContent.addView(tChargeMessageTextView, tSubTitle1TextViewLayoutParams);
		}

		// sub title 2
		final String tSubTitle2 = pParams.getDialogMessage();
		// The dialog message is shown only when it is non-null and non-empty, with a 1dp top
		// margin in landscape and 5dp in portrait.
		if (tSubTitle2 != null && !tSubTitle2.isEmpty()) {
			TextView tSubTitle2TextView = createTextView(pContext, pParams.getDialogMessage(), Gravity.LEFT, pSession);
			tSubTitle2TextView.setText(pParams.getDialogMessage());
			tSubTitle2TextView.setTextSize(LABEL_TEXT_SIZE);
			LinearLayout.LayoutParams tSubTitle2TextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tSubTitle2TextViewLayoutParams.setMargins(0, tSmallestMargin, 0, 0);
			} else {
				tSubTitle2TextViewLayoutParams.setMargins(0, tSmallestestMargin, 0, 0);
			}
			tTextContent.addView(tSubTitle2TextView, tSubTitle2TextViewLayoutParams);
		}

		// scroll view
		ScrollView tScrollView = new ScrollView(pContext);
		tScrollView.addView(tTextContent, tTextContentLayoutParams);
		// Weight 1 makes the scroll view fill the description column; landscape drops its 5dp
		// bottom margin.
		LinearLayout.LayoutParams tScrollViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tScrollViewLayoutParams.setMargins(tSmallestestMargin, 0, 0, 0);

		} else {
			tScrollViewLayoutParams.setMargins(tSmallestestMargin, 0, 0, tSmallestestMargin);
		}
		tDescriptionContent.addView(tScrollView, tScrollViewLayoutParams);

		// terms check box
		final OnClickListener tAdditionalListener = pParams.getConfirmButtonListener();
		OnClickListener tNewConfirmListener;
		final LinearLayout tCheckBoxLayout;
		// No checkbox is built when it is disabled or its HTML text is null. In that case the
		// confirm button keeps the params' listener unchanged and tCheckBoxLayout stays null,
		// which later selects the layout branch.
		if (!pParams.isShowTermsCheckBox() || pParams.getCheckBoxHTMLText() == null) {
			tCheckBoxLayout = null;
			tNewConfirmListener = tAdditionalListener;
		} else {
			tCheckBoxLayout = new LinearLayout(pContext);
			LinearLayout.LayoutParams tCheckBoxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tCheckBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
			tCheckBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
			tCheckBoxLayout.setLayoutParams(tCheckBoxLayoutParams);

			// check box itself
			LinearLayout.LayoutParams tCheckBoxParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			final CheckBox tCheckBox = new CheckBox(pContext);
			tCheckBoxLayout.addView(tCheckBox, tCheckBoxParams);

			// check box text
			final TextView tCheckMessage = createTextView(pContext, "", Gravity.LEFT, pSession);
			tCheckMessage.setText(Html.fromHtml(pParams.getCheckBoxHTMLText()));
			tCheckMessage.setOnClickListener(pParams.getCheckBoxTextLinkListener());
			tCheckBoxLayout.addView(tCheckMessage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// The margin change takes effect after setLayoutParams because the same params object
			// is modified in place.
			if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tCheckBoxLayoutParams.setMargins(0, 0, 0, 0);
			} else {
				tCheckBoxLayoutParams.setMargins(0, tBigestMargin, 0, 0);
			}

			// new listener: blink the terms text while the box is not checked
			tNewConfirmListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both values are read at click time. In this branch isShowTermsCheckBox() was
					// true, so the XOR is true while the box is unchecked (blink) and false once
					// it is checked (confirm). Example: true ^ false = true, so the text blinks;
					// true ^ true = false, so getConfirmButtonListener().onClick(v) runs.
					if (pParams.isShowTermsCheckBox() ^ tCheckBox.isChecked()) {
						// Alpha goes from 0 to 1 over 100ms after a 20ms offset. With REVERSE and
						// a repeat count of 2, the animation plays three passes: fade in, fade
						// out, fade in.
						Animation tAnimation = new AlphaAnimation(0, 1);
						tAnimation.setDuration(100);
						tAnimation.setStartOffset(20);
						tAnimation.setRepeatMode(Animation.REVERSE);
						tAnimation.setRepeatCount(2);
						tCheckMessage.startAnimation(tAnimation);
					} else {
						pParams.getConfirmButtonListener().onClick(v);
					}
				}
			};

		}

		// add confirm buttons
		LinearLayout tConfirmLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tConfirmLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tConfirmLayoutParams.setMargins(0, tBigestMargin, 0, tSmallestestMargin);
		tConfirmLayout.setOrientation(LinearLayout.HORIZONTAL);
		tConfirmLayout.setGravity(Gravity.CENTER);
		tConfirmLayout.setLayoutParams(tConfirmLayoutParams);

		// confirm button
		Button tConfirmButton = createButton(pContext, pParams.getConfirmButtonLabel(), tNewConfirmListener, ButtonId.SEND_SMS_DIALOG_CONFIRM);
		// The same color rules apply as in the other dialogs: a non-empty array is required, and a
		// text color of 0 counts as unset.
		if (pParams.getConfirmButtonColor().length > 0) {
			changeButtonColor(pContext, tConfirmButton, pParams.getConfirmButtonColor());
			if (pParams.getConfirmButtonTextColor() != 0) {
				tConfirmButton.setTextColor(pParams.getConfirmButtonTextColor());
			}
		}

		LinearLayout.LayoutParams tConfirmButtonLayoutParams = null;
		// The button is 150dp wide with a 50dp (40 + 10) right margin.
		tConfirmButtonLayoutParams = new LinearLayout.LayoutParams(tMediumMargin, LayoutParams.WRAP_CONTENT);
		tConfirmButtonLayoutParams.setMargins(0, 0, tButtonMargin + tBigestMargin, 0);
		tConfirmLayout.addView(tConfirmButton, tConfirmButtonLayoutParams);

		// do the layout
		int tSeparatorHeigth = tSmallestestMargin;
		// In landscape with a checkbox, the row leaves the description column for a full-width row
		// under the main content, with the checkbox (weight 0.3) on the left and the button in a
		// right-aligned wrapper (weight 0.7). The lower separator's top margin then shrinks from
		// 5dp to 2dp. Landscape without a checkbox and portrait keep everything in the description
		// column, with the checkbox above the button.
		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (tCheckBoxLayout != null) {
				// The confirm button is still a child of tConfirmLayout, and it must be detached
				// first because adding a view that has a parent to tConfirmButtonLayout throws
				// IllegalStateException.
				tConfirmLayout.removeAllViews();
				LinearLayout.LayoutParams tCheckBoxParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.3f);
				tCheckBoxParams.setMargins(0, 0, tBigestMargin, 0);
				tCheckBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
				tCheckBoxLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tCheckBoxLayout.setLayoutParams(tCheckBoxParams);

				LinearLayout tConfirmButtonLayout = new LinearLayout(pContext);
				LinearLayout.LayoutParams tConfirmButtonLayoutLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.7f);
				tConfirmButtonLayoutLayoutParams.setMargins(tBigestMargin, 0, tSmallestestMargin, 0);
				tConfirmButtonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				tConfirmLayout.addView(tCheckBoxLayout);
				tConfirmButtonLayout.addView(tConfirmButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				tConfirmLayout.addView(tConfirmButtonLayout, tConfirmButtonLayoutLayoutParams);

				// New params replace the earlier ones for this placement, giving a 10dp left
				// margin and a 5dp top margin.
				tConfirmLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tConfirmLayoutParams.setMargins(tBigestMargin, tSmallestestMargin, 0, 0);
				tConfirmLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tAllContent.addView(tConfirmLayout, tConfirmLayoutParams);

				// tSeparatorHeigth becomes the lower separator's top margin in pixels.
				tSeparatorHeigth = tSmallMargin;
			} else {
				tDescriptionContent.addView(tConfirmLayout);
			}
		} else {
			// portrait
			if (tCheckBoxLayout != null) {
				tDescriptionContent.addView(tCheckBoxLayout);
			}
			tDescriptionContent.addView(tConfirmLayout);
		}

		// add information to view
		tAllContent.addView(getSeparator(pContext, tSeparatorHeigth, 0, pParams.getTitleSeparatorHeight(), pParams.getTitleSeparatorColor()));

		// information bar
		RelativeLayout tStatusBar = new RelativeLayout(pContext);
		LinearLayout.LayoutParams tLayoutParamsStatusBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// info button
		LinearLayout tInfoButtonStatusBar = new LinearLayout(pContext);
		tInfoButtonStatusBar.setOrientation(LinearLayout.HORIZONTAL);
		// The icon and the label form one click target that carries the params' info listener.
		tInfoButtonStatusBar.setOnClickListener(pParams.getInfoButtonListener());

		// info button layout params
		RelativeLayout.LayoutParams tLayoutParamsInfoIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tLayoutParamsInfoIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LinearLayout tInfoLogo = new LinearLayout(pContext);
		tInfoLogo.setGravity(Gravity.CENTER);
		// The icon slot is 40dp square (tButtonMargin by tLogoHeight), with the icon centered in
		// it at 25dp.
		tInfoButtonStatusBar.addView(tInfoLogo, new LinearLayout.LayoutParams(tButtonMargin, tLogoHeight));

		// info button icon
		ImageView tInfoButtonIcon = new ImageView(pContext);
		tInfoButtonIcon.setImageDrawable(pParams.getInfoButtonDrawable());
		tInfoLogo.addView(tInfoButtonIcon, new LinearLayout.LayoutParams(dpToPx(pContext, 25), dpToPx(pContext, 25)));
		LinearLayout tInfoLabel = new LinearLayout(pContext);
		tInfoLabel.setGravity(Gravity.CENTER_VERTICAL);
		tInfoButtonStatusBar.addView(tInfoLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tLogoHeight));
		TextView tInfoText = new TextView(pContext);
		tInfoText.setGravity(Gravity.LEFT);
		tInfoText.setTextSize(LABEL_TEXT_SIZE);
		tInfoText.setText(pParams.getInfoButtonLabel());
		tInfoLabel.addView(tInfoText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tStatusBar.addView(tInfoButtonStatusBar, tLayoutParamsInfoIcon);

		// add mironix logo
		if (pParams.getMironixLogo() != null) {
			LinearLayout tMironixLayout = new LinearLayout(pContext);
			tMironixLayout.setGravity(Gravity.CENTER_VERTICAL);
			// The logo frame aligns to the right edge, is 40dp high and has a 5dp right margin.
			RelativeLayout.LayoutParams tLayoutParamsStatusBarLogo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tLogoHeight);
			tLayoutParamsStatusBarLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			tLayoutParamsStatusBarLogo.setMargins(0, 0, tSmallestestMargin, 0);
			tStatusBar.addView(tMironixLayout, tLayoutParamsStatusBarLogo);
			// Only the presence of getMironixLogo() is checked. The image shown always comes from
			// ImageLoader.
			BitmapDrawable mironixLogo = ImageLoader.getImage(pContext, Images.MIRONIX_LOGO_WHITE);
			Bitmap logoDrawable = mironixLogo.getBitmap();
			int width = logoDrawable.getWidth();
			int height = logoDrawable.getHeight();

			int mironixLogoHeight = dpToPx(pContext, 40);
			int mironixLogoWidth = mironixLogoHeight * (width / height);

			ImageView logoView = new ImageView(pContext);
			logoView.setImageDrawable(mironixLogo);
			LinearLayout.LayoutParams logoViewLayout = new LinearLayout.LayoutParams(mironixLogoWidth, mironixLogoHeight);
			tMironixLayout.addView(logoView, logoViewLayout);
		}

		tAllContent.addView(tStatusBar, tLayoutParamsStatusBar);

		tAllContent.setId(DialogId.SEND_SMS_DIALOG.getId());

		tDialog.setView(tAllContent, 0, 0, 0, 0);
		tDialog.setCanceledOnTouchOutside(false);
		tDialog.setCancelable(DIALOG_CANCABLE);

		return tDialog;
	}

	/**
	 * Shared TextView builder: it sets the text, the themed color, 14sp and the given gravity.
	 * Several callers replace the text right afterwards, for example with parsed HTML.
	 */
	private static TextView createTextView(Context pContext, String pString, int pTextGravity, MironixSession pSession) {
		TextView tTextView = new TextView(pContext);
		tTextView.setText(pString);
		tTextView.setTextColor(getTextColor(pSession));
		tTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE);
		tTextView.setGravity(pTextGravity);
		return tTextView;
	}

	/**
	 * Builds a tab header: the params' icon and title for pTabIndex, with the title bold at 16sp,
	 * in a horizontal row of the given height; an unknown index gives the first tab's header.
	 */
	private static LinearLayout createTitleForTab(Context pContext, InfoDialogParams pParams, int pTabIndex, int pHeight, MironixSession pSession) {
		int tNormalMargin = dpToPx(pContext, 5);

		Drawable tIcon = null;
		String tTitle = null;

		switch (pTabIndex) {
		case TERMS_TAB_INDEX:
			tIcon = pParams.getTab2Icon();
			tTitle = pParams.getTab2Title();
			break;
		case IMPRINT_TAB_INDEX:
			tIcon = pParams.getTab3Icon();
			tTitle = pParams.getTab3Title();
			break;
		case SUPPORT_TAB_INDEX:
			tIcon = pParams.getTab4Icon();
			tTitle = pParams.getTab4Title();
			break;
		case INFO_TAB_INDEX:
		default:
			tIcon = pParams.getTab1Icon();
			tTitle = pParams.getTab1Title();
			break;
		}
		LinearLayout tTitleLayout = new LinearLayout(pContext);
		tTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		tTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The height passed in is the header height, so the title row fills the title flipper.
		RelativeLayout.LayoutParams tTitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, pHeight);
		tTitleLayout.setLayoutParams(tTitleLayoutParams);

		// title icon
		ImageView tTitleIcon = new ImageView(pContext);
		tTitleIcon.setImageDrawable(tIcon);
		LinearLayout.LayoutParams tTitleIconLayoutParams = new LinearLayout.LayoutParams(dpToPx(pContext, 25), dpToPx(pContext, 25));
		tTitleIconLayoutParams.setMargins(tNormalMargin, 0, 0, 0);
		tTitleLayout.addView(tTitleIcon, tTitleIconLayoutParams);

		// title text
		TextView tTitleText = new TextView(pContext);
		tTitleText.setText(tTitle);
		tTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_LABEL_TEXT_SIZE);
		tTitleText.setTypeface(null, Typeface.BOLD);
		tTitleText.setGravity(Gravity.LEFT);
		tTitleText.setTextColor(getTextColor(pSession));
		LinearLayout.LayoutParams tTitleTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tTitleTextLayoutParams.setMargins(tNormalMargin, 0, tNormalMargin, 0);
		tTitleLayout.addView(tTitleText, tTitleTextLayoutParams);

		return tTitleLayout;
	}

	/**
	 * Builds the vertical container that the double-confirm and processing dialogs use as their
	 * root: a bold 16sp title and a separator below it. The title is centered unless pAlignLeft is
	 * true, and both callers here pass false. Landscape shrinks the title's top margin from 10dp
	 * to 5dp and the separator's top margin from 7dp to 3dp.
	 */
	private static LinearLayout createTitleLayout(Context pContext, DialogParams pParams, boolean pAlignLeft, MironixSession pSession) {

		int tTinyMargin = dpToPx(pContext, 3);
		int tSmallestMargin = dpToPx(pContext, 5);
		int tLessMargin = dpToPx(pContext, 7);
		int tNormalMargin = dpToPx(pContext, 10);

		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tNormalMargin = tSmallestMargin;
			tLessMargin = tTinyMargin;
		}

		LinearLayout tLayout = new LinearLayout(pContext);
		LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tLayout.setOrientation(LinearLayout.VERTICAL);
		tLayout.setLayoutParams(tLayoutParams);

		// titel text
		SpannableString tDialogTitle = new SpannableString(pParams.getDialogTitle());
		tDialogTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, tDialogTitle.length(), 0);
		TextView tTitelTextView = new TextView(pContext);
		tTitelTextView.setText(tDialogTitle);
		tTitelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_LABEL_TEXT_SIZE);
		tTitelTextView.setTextColor(getTextColor(pSession));
		if (pAlignLeft) {
			tTitelTextView.setGravity(Gravity.LEFT);
		} else {
			tTitelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		LinearLayout.LayoutParams tTitelTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tTitelTextViewLayoutParams.setMargins(tSmallestMargin, tNormalMargin, 0, 0);
		tLayout.addView(tTitelTextView, tTitelTextViewLayoutParams);

		// add separator
		tLayout.addView(createTitleSeparator(pContext, tLessMargin, tSmallestMargin, pParams));

		return tLayout;
	}

	/**
	 * Separator with the height and color from the params; the margins passed in are in pixels.
	 */
	private static View createTitleSeparator(Context pContext, int pTopMargin, int pBottomMargin, DialogParams pParams) {
		return getSeparator(pContext, pTopMargin, pBottomMargin, pParams.getTitleSeparatorHeight(), pParams.getTitleSeparatorColor());
	}

	/**
	 * Converts dp to whole pixels by multiplying by the display density and adding 0.5 before
	 * truncating, which rounds to the nearest pixel for positive input. Example: 5dp at density
	 * 1.5 gives 7.5 + 0.5 = 8.0, so 8 px; at density 2.0 it gives 10.5, so 10 px.
	 */
	private static int dpToPx(Context pContext, float pDp) {
		float scale = pContext.getResources().getDisplayMetrics().density;
		int pixels = (int) (pDp * scale + 0.5f);
		return pixels;
	}

	/**
	 * Returns a new rounded panel on each call. Two identical gradient stops give a solid fill,
	 * white when the start params request the light layout and dark grey otherwise, with 5dp
	 * corners from calculateRoundedCorners.
	 */
	private static Drawable getBackgroundDrawble(Context pContext, MironixSession pSession) {
		GradientDrawable tResult;
		if (pSession.getStartParams().isUseLightLayout()) {
			tResult = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{BACKGROUND_COLOR_WHITE, BACKGROUND_COLOR_WHITE});
			tResult.setCornerRadii(calculateRoundedCorners(pContext));
		} else {
			tResult = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { BACKGROUND_COLOR_DARKGREY, BACKGROUND_COLOR_DARKGREY });
			tResult.setCornerRadii(calculateRoundedCorners(pContext));
		}
		return tResult;
	}

	/**
	 * Builds a filled rectangle view, pHeight dp high and pColor in color, spanning the parent's
	 * width with fixed 5dp side margins; pTopMargin and pBottomMargin must already be in pixels.
	 * Example: a height of 1.5 at density 2.0 gives 3 px.
	 */
	private static View getSeparator(Context pContext, int pTopMargin, int pBottomMargin, float pHeight, int pColor) {
		LinearLayout.LayoutParams tLayoutParams;
		int tNormalMargin = dpToPx(pContext, 5);
		int tSeparatorHeigth = dpToPx(pContext, pHeight);
		View tTitleSeparator = new View(pContext);
		tLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tSeparatorHeigth);
		tLayoutParams.setMargins(tNormalMargin, pTopMargin, tNormalMargin, pBottomMargin);
		tTitleSeparator.setLayoutParams(tLayoutParams);
		// A RectShape in a ShapeDrawable paints the whole view area with the paint's fill color.
		ShapeDrawable tDrawable = new ShapeDrawable(new RectShape());
		Paint tShapePaint = tDrawable.getPaint();
		tShapePaint.setColor(pColor);
		tShapePaint.setStyle(Style.FILL);
		tTitleSeparator.setBackgroundDrawable(tDrawable);
		return tTitleSeparator;
	}

	/**
	 * Returns the themed text color: dark grey for the light layout and the lighter constant
	 * otherwise, matching the panel from getBackgroundDrawble.
	 */
	public static int getTextColor(MironixSession pSession) {
		if (pSession.getStartParams().isUseLightLayout()) {
			return TEXT_COLOR_DARKGREY;
		} else {
			return TEXT_COLOR_WHITE;
		}
	}

	/**
	 * Reports whether a color's HSL lightness is above 50 percent; alpha is ignored. Example: pure
	 * red has lightness 50, which gives false, while white has 100, which gives true.
	 */
	private static boolean isLighterColor(int pColor) {
		int red = Color.red(pColor);
		int green = Color.green(pColor);
		int blue = Color.blue(pColor);

		int[] tHSL = rgb2hsl(red, green, blue);

		// lightness is returned in percent
		if (tHSL[2] > 50) {
			return true;
		}
		return false;
	}

	/**
	 * Converts 0–255 RGB values to integer HSL: hue in degrees from 0 to 360, and saturation and
	 * lightness in percent, each truncated by the final casts.
	 */
	private static int[] rgb2hsl(int r, int g, int b) {
		float h, s, l; // h,s,l ϵ [0,1]
		float dif;
		float r_dist, g_dist, b_dist;
		float red = (float)r / 255.0f; // RGB from 0 to 255
		float green = (float)g / 255.0f;
		float blue = (float)b / 255.0f;

		// Finds the largest and smallest of the three normalized channels, which drive both
		// lightness and saturation.
		float min = red;
		float max = red;

		if (green > max) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		if (green < min) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		// Lightness is the midpoint of the extremes; when all channels are equal (a grey),
		// saturation and hue stay 0.
		l = (max + min) / 2;
		s = 0;
		h = 0;

		if (max == min) {
			s = 0;
			h = 0;
		} else {
			// Below half lightness the spread is divided by max + min, and above it by 2 - max -
			// min, so saturation stays within 0 to 1 in both halves.
			if (l < 0.5) {
				s = (max - min) / (max + min);
			} else {
				s = (max - min) / (2 - max - min);
			}
			dif = max - min;
			// Each channel's distance from the max is scaled by the spread. The channel that holds
			// the max picks the hue sector, which starts at 0 for red, 1/3 for green and 2/3 for
			// blue. Example: for (255, 0, 0), l = 0.5, s = 1 and g_dist equals b_dist, so h = 0
			// and the result is {0, 100, 50}.
			r_dist = (max - red) / 6 + (dif / 2);
			r_dist /= dif;
			g_dist = (max - green) / 6 + (dif / 2);
			g_dist /= dif;
			b_dist = (max - blue) / 6 + (dif / 2);
			b_dist /= dif;

			if (red == max) {
				h = b_dist - g_dist;
			} else if (green == max) {
				h = 1.0f / 3.0f + r_dist - b_dist;
			} else if (blue == max) {
				h = 2.0f / 3.0f + g_dist - r_dist;
			}

			// Hue wraps back into the 0 to 1 turn before it is scaled to degrees.
			if (h < 0) {
				h += 1;
			}

			if (h > 1) {
				h -= 1;
			}
		}

		// The casts truncate; for example, a lightness of 0.2117 becomes 21.
		return new int[] { (int)(h * 360), (int)(s * 100), (int)(l * 100) };
	}

	/**
	 * ViewFactory for the payment title TextSwitcher. Setting the factory makes the switcher call
	 * makeView twice, giving the two TextViews it alternates between, both centered at the title
	 * size in the session's text color.
	 */
	private static class TitleTextSwitcherFactory implements ViewSwitcher.ViewFactory {

		/**
		 * Kept so that each makeView call can build a TextView and look up the text color.
		 */
		private Context mContext;
		private MironixSession session;

		public TitleTextSwitcherFactory(final Context pContext, MironixSession pSession) {
			mContext = pContext;
			session = pSession;
		}

		@Override
		public View makeView() {
			TextView t = new TextView(mContext);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_LABEL_TEXT_SIZE);
			t.setTextColor(getTextColor(session));
			t.setGravity(Gravity.CENTER);
			return t;
		}

	}

}
