/*
 * Abstract base activity that binds to MironixService while in the foreground, builds the
 * payment-flow dialogs on demand from localized message resources, and sends each button click
 * back to that service. onResume registers the SMS receiver and starts and binds the service,
 * while onPause and onStop unbind it. The service reference and the bound flag are static, so all
 * instances of the activity share them. onCreateDialog maps an int id to a DialogId, asks the
 * matching get...Params builder for texts, icons, colors and click listeners, and hands the result
 * to DialogCreator. Subclasses call startPayment to begin, implement paymentResult and
 * paymentInprogress to receive outcomes, and reach the final result through returnResult.
 */
package com.mironix.android.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;
import com.mironix.android.rt.impl.dialog.DialogCreator;
import com.mironix.android.rt.impl.dialog.DialogParams;
import com.mironix.android.rt.impl.dialog.DoubleConfirmDialogParams;
import com.mironix.android.rt.impl.dialog.InfoDialogParams;
import com.mironix.android.rt.impl.dialog.PaymentDialogParams;
import com.mironix.android.rt.impl.dialog.SmsDialogParams;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.localisation.MessageResourceManager;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.enums.ButtonId;
import com.mironix.android.rt.impl.model.enums.DialogId;
import com.mironix.android.rt.impl.model.enums.MessageResourceKey;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.ImageLoader;
import com.mironix.android.rt.impl.util.Images;
import com.mironix.android.rt.impl.ws.MessageResourceController;
import com.mironix.android.rt.impl.ws.ProjectConfigController;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Represents a base class for an interactive android activity that starts
 * payments and receives their results.
 */
public abstract class MironixActivity extends Activity {

	/**
	 * Set and cleared only by the ServiceConnection callbacks. It is static, so it outlives any
	 * single activity instance. The dialog listeners below call it directly, so they rely on the
	 * binding made in onResume being in place when a button is clicked.
	 */
	private static MironixService mironixService;

	/**
	 * Dialogs built by onCreateDialog, keyed by their int id. A null result is stored as well.
	 * Because the map is weak, an entry can vanish once nothing else strongly holds its key.
	 */
	private WeakHashMap<Integer, Dialog> managedDialogs = new WeakHashMap<Integer, Dialog>();

	/**
	 * True from onServiceConnected until a disconnect or unbindService. unbindService checks it,
	 * so the unbind runs at most once per bind even though both onPause and onStop call it.
	 */
	private static boolean bounded;

	/**
	 * Initial connection. Unlike the one created in bindToService, it does not call initService.
	 * Each bindToService replaces it before binding.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			mironixService = ((MironixService.LocalBinder)service).getService();
			bounded = true;
		}

		public void onServiceDisconnected(ComponentName className) {
			bounded = false;
			mironixService = null;
		}
	};

	/**
	 * Starts the service, then binds to it. Both calls go through the application context.
	 * startService makes the service a started service, so it keeps running when this activity
	 * unbinds. The bind is asynchronous: mironixService is set only later, when onServiceConnected
	 * runs, not by the time this method returns.
	 */
	private void bindToService() {
		Intent intent = new Intent(this, MironixService.class);
		
		getApplicationContext().startService(intent);
		// A fresh connection object is made for each bind, so unbindService(mConnection) passes
		// the same connection that was most recently bound.
		mConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName className, IBinder service) {
				mironixService = ((MironixService.LocalBinder)service).getService();
				// Hands this activity to the service before marking the connection as bound.
				// unbindService later passes null to detach it again.
				mironixService.initService(MironixActivity.this);
				bounded = true;
			}

			public void onServiceDisconnected(ComponentName className) {
				bounded = false;
				mironixService = null;
			}
		};
		// BIND_AUTO_CREATE creates the service if it is not running yet. The callback above fires
		// later on the main thread.
		getApplicationContext().bindService(intent, mConnection,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * Builds the fallback failure page from fixed English strings instead of message resources. It
	 * needs no session and declares no InvalidConfigurationException, which is why onCreateDialog
	 * can call it with only the activity.
	 */
	private <T extends MironixActivity> PaymentDialogParams getDefaultPaymentFailedDialogParams(
			T context) {
		PaymentDialogParams params = new PaymentDialogParams();
		params.setDialogTitle("Payment failed");
		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable warningdrawable = ImageLoader.getImage(context,
				Images.WARNING_FLAT);
		params.setIconDrawable(warningdrawable);

		params.setSentence1Text("An unexpected exception occured.");

		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		// The second sentence is set to an empty string, so only sentence 1 carries text.
		params.setSentence2Text("");

		params.setConfirmButtonLabel("Close");
		params.setDialogId(DialogId.DEFAULT_PAYMENT_FAILED_DIALOG);
		params.setButtonId(ButtonId.FINAL_PAGE_CONFIRM);

		// The order here is the reverse of the other final pages: the result is returned first and
		// the default failed dialog is closed afterwards.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				returnResult();
				mironixService.closeDefaultFailedDialog();
			}

		};
		params.setConfirmButtonListener(confirmListener);

		return params;

	}

	/**
	 * Builds the second confirmation step. The title, message, continue label and abort label are
	 * loaded from message resources. Any missing key throws InvalidConfigurationException, which
	 * onCreateDialog turns into an internal error.
	 */
	private <T extends MironixActivity> DoubleConfirmDialogParams getDoubleConfirmDialogParams(
			T context, final MironixSession pSession)
			throws InvalidConfigurationException {
		DoubleConfirmDialogParams doubleConfirmDialogParams = new DoubleConfirmDialogParams();
		String dialogtitle = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_TITLE, pSession,
				context);
		doubleConfirmDialogParams.setDialogTitle(dialogtitle);

		doubleConfirmDialogParams.setTitleSeparatorColor(0xFF009DE0);
		doubleConfirmDialogParams.setTitleSeparatorHeight(1.5f);

		doubleConfirmDialogParams.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		doubleConfirmDialogParams.setConfirmButtonTextColor(Color.WHITE);
		doubleConfirmDialogParams.setCancelButtonColor(DialogCreator.DIALOG_CANCEL_BUTTON_COLOR);
		doubleConfirmDialogParams.setCancelButtonTextColor(Color.WHITE);

		Drawable mironixLogoDrawable = ImageLoader.getImage(context,
				Images.SHOPPINGCART_FLAT);
		doubleConfirmDialogParams.setShoppingBasketLogo(mironixLogoDrawable);

		doubleConfirmDialogParams
				.setDialogMessage(MessageResourceManager
						.loadMessageResourceText(
								MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_MESSAGE,
								pSession, context));
		doubleConfirmDialogParams
				.setConfirmButtonLabel(MessageResourceManager
						.loadMessageResourceText(
								MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_CONTINUE,
								pSession, context));
		doubleConfirmDialogParams
				.setCancelButtonLabel(MessageResourceManager
						.loadMessageResourceText(
								MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_CONFIRMATION_ABORT,
								pSession, context));

		// Continue closes the dialog, then tells the service that the payment was confirmed a
		// second time.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeDoubleConfirmDialog();
				mironixService.paymentDoubleConfirmed();

			}

		};
		// Abort closes the dialog and reports a user cancellation through returnUserCanceled, not
		// through userCanceled as the SMS dialog does.
		android.view.View.OnClickListener cancelListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeDoubleConfirmDialog();
				mironixService.returnUserCanceled();
			}

		};
		doubleConfirmDialogParams.setConfirmButtonListener(confirmListener);
		doubleConfirmDialogParams.setCancelButtonListener(cancelListener);
		return doubleConfirmDialogParams;

	}

	/**
	 * Builds the four-tab info dialog: info, terms, imprint and support. Tab contents and labels
	 * come from message resources and the session. The link listeners look up their URLs again at
	 * click time, and the buttons decide whether the flow goes on or goes back to the SMS dialog.
	 */
	private <T extends MironixActivity> InfoDialogParams getInfoDialogParams(
			final T pContext, final MironixSession pSession)
			throws InvalidConfigurationException {
		InfoDialogParams params = new InfoDialogParams();

		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable mironixLogoDrawable = ImageLoader.getImage(pContext,
				Images.MIRONIX_LOGO_WHITE);
		params.setMironixLogo(mironixLogoDrawable);

		// Tabs
		// Tab1
		String tab1Title = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_INFO,
				pSession, pContext);
		params.setTab1Title(tab1Title);

		Drawable informationIcon = ImageLoader.getImage(pContext,
				Images.INFORMATION);
		params.setTab1Icon(informationIcon);

		String tab1_label1_title = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_PRODUCT,
						pSession, pContext);
		params.setTab1Label1Title(tab1_label1_title);
		// The product name comes from the purchase start parameters, while the merchant name on
		// the next row comes from the project configuration.
		params.setTab1Label1Message(pSession.getStartParams().getProductName());

		String tab1_label2_title = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_MERCHANT,
						pSession, pContext);
		params.setTab1Label2Title(tab1_label2_title);
		params.setTab1Label2Message(pSession.getProjectBO().getMerchantname());

		String tab1_label3_title = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_AMOUNT,
						pSession, pContext);
		params.setTab1Label3Title(tab1_label3_title);
		// The amount row shows the price text from a message resource, not a value computed from
		// the start parameters.
		String price = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_PRICE, pSession,
				pContext);
		params.setTab1Label3Message(price);

		String disclaimerText = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_DISCLAIMER, pSession,
						pContext);
		params.setTab1Text(disclaimerText);

		String termsCheckboxHTMLText = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_TERMS_CHECKBOX,
						pSession, pContext);
		params.setCheckBoxHTMLText(termsCheckboxHTMLText);
		// Opens the terms URL in a viewer activity when the checkbox text link is clicked. The URL
		// is loaded at click time.
		android.view.View.OnClickListener checkBoxListener = new OnClickListener() {

			public void onClick(View v) {

				// The link stays empty when the lookup throws. The failure is only logged, and the
				// view intent is started either way.
				String link = "";
				try {
					link = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_TERMS_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_TERMS_URL failed", e);
				}
				Uri uri = Uri.parse(link);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);

			}
		};

		params.setCheckBoxTextLinkListener(checkBoxListener);

		// Tab2
		String tab2_Title = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_TERMS,
				pSession, pContext);
		params.setTab2Title(tab2_Title);

		Drawable contractIcon = ImageLoader.getImage(pContext, Images.CONTRACT);
		params.setTab2Icon(contractIcon);

		// The terms URL is resolved once here to fill tab 2, and again in each listener that opens
		// it.
		String tab2Url = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_TERMS_URL, pSession, pContext);
		params.setTab2Url(tab2Url);

		// Tab3
		String tab3_title = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_IMPRINT,
				pSession, pContext);
		params.setTab3Title(tab3_title);

		Drawable tab3Icon = ImageLoader.getImage(pContext, Images.SCROLL);
		params.setTab3Icon(tab3Icon);

		String tab3Url = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_IMPRINT_URL, pSession,
				pContext);
		params.setTab3Url(tab3Url);

		// Tab4
		String tab4_title = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT,
				pSession, pContext);
		params.setTab4Title(tab4_title);
		Drawable tab4_Icon = ImageLoader.getImage(pContext, Images.MAIL_EARTH);
		params.setTab4Icon(tab4_Icon);

		Drawable shopppingCartIcon = ImageLoader.getImage(pContext,
				Images.SHOPPINGCART_FLAT);
		params.setSupportLogoDrawable(shopppingCartIcon);

		String supportMessage = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_MESSAGE,
						pSession, pContext);
		params.setSupportMessage1HTML(supportMessage);

		// Opens the support URL, following the same lookup-then-view pattern as the terms link.
		android.view.View.OnClickListener supportMessage1Listener = new OnClickListener() {

			public void onClick(View v) {
				String link = "";
				try {
					link = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_SUPPORT_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_SUPPORT_URL failed", e);
				}
				Uri uri = Uri.parse(link);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);

			}
		};

		params.setSupportMessage1LinkListener(supportMessage1Listener);

		String supportMessage2 = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_SUPPORT_CONTACT,
				pSession, pContext);
		params.setSupportMessage2HTML(supportMessage2);

		// Builds a send intent with the support mail address as its recipient and lets the user
		// pick an app through a chooser.
		android.view.View.OnClickListener supportMessage2Listener = new OnClickListener() {

			public void onClick(View v) {

				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("plain/text");
				try {
					// EXTRA_EMAIL takes an array of recipients; here it holds one address. If the
					// lookup throws, no recipient extra is set, but the chooser still opens.
					email.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { MessageResourceManager
									.loadMessageResourceText(
											MessageResourceKey.KEY_INAPP_SDK_SUPPORT_MAIL,
											pSession, pContext) });
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting EXTRA_EMAIL failed", e);
				}
				startActivity(Intent.createChooser(email, "Choose:"));
			}

		};

		params.setSupportMessage2LinkListener(supportMessage2Listener);

		// Continue closes the info dialog, clears the session's info-dialog flag, and confirms the
		// payment directly.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeInfoDialog();
				pSession.setShowingInfoDialog(false);
				mironixService.paymentConfirmed();

			}

		};
		// The cancel button does not cancel the payment. It closes the info dialog, clears the
		// flag and reopens the SMS confirmation dialog. The SMS dialog's info button set that flag
		// to true.
		android.view.View.OnClickListener cancelListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeInfoDialog();
				pSession.setShowingInfoDialog(false);
				mironixService.startSendSmsDialog();
			}

		};
		params.setConfirmButtonListener(confirmListener);
		Drawable cancelLogo = ImageLoader.getImage(pContext,
				Images.CROSS_SMALL);
		params.setCancelButtonLogo(cancelLogo);
		params.setCancelButtonListener(cancelListener);

		// Tab 1's detail link opens a fixed address, not one taken from message resources.
		android.view.View.OnClickListener tab1WebViewDetailListener = new OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				String url = "http://www.paymentprovider.example";
				i.setData(Uri.parse(url));
				startActivity(i);

			}

		};
		// Tabs 2 and 3 load their URLs at click time, using the terms key and the imprint key
		// respectively.
		android.view.View.OnClickListener tab2WebViewDetailListener = new OnClickListener() {

			public void onClick(View view) {

				Intent i = new Intent(Intent.ACTION_VIEW);
				String url = "";
				try {
					url = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_TERMS_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_TERMS_URL failed", e);
				}

				i.setData(Uri.parse(url));
				startActivity(i);

			}

		};
		android.view.View.OnClickListener tab3WebViewDetailListener = new OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				String url = "";
				try {
					url = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_IMPRINT_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_IMPRINT_URL failed", e);
				}

				i.setData(Uri.parse(url));
				startActivity(i);
			}

		};
		params.setTab1WebViewDetailListener(tab1WebViewDetailListener);
		params.setTab2WebViewDetailListener(tab2WebViewDetailListener);
		params.setTab3WebViewDetailListener(tab3WebViewDetailListener);
		return params;
	}

	/**
	 * The loading dialog needs only a message text. It has no title, icons or listeners.
	 */
	private <T extends MironixActivity> DialogParams getLoadingDialogParams(T context,
			final MironixSession pSession) throws InvalidConfigurationException {
		
		DialogParams loadingDialogParams = new DialogParams();
		
		String loadingtext = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_LOADING,
				pSession, context);
		
		loadingDialogParams.setDialogMessage(loadingtext);
		
		return loadingDialogParams;
	
	}

	/**
	 * Builds the general failure page. The caller picks the headline key for sentence 1, while the
	 * title, the second sentence and the continue label use fixed keys.
	 */
	private <T extends MironixActivity> PaymentDialogParams getPaymentFailedDialogParams(
			T context, final MironixSession pSession, MessageResourceKey key)
			throws InvalidConfigurationException {
		PaymentDialogParams params = new PaymentDialogParams();

		params.setDialogTitle(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_TITLE,
						pSession, context));

		
		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable warningdrawable = ImageLoader.getImage(context,
				Images.WARNING_FLAT);
		params.setIconDrawable(warningdrawable);

		params.setSentence1Text(MessageResourceManager
				.loadMessageResourceText(key, pSession, context));
		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		params.setSentence2Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_MESSAGE,
						pSession, context));

		params.setConfirmButtonLabel(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_CONTINUE,
						pSession, context));
		params.setDialogId(DialogId.PAYMENT_FAILED_DIALOG);
		params.setButtonId(ButtonId.FINAL_PAGE_CONFIRM);

		// Closes the failed dialog before handing the result back through returnResult.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeFailedDialog();
				returnResult();
			}

		};
		params.setConfirmButtonListener(confirmListener);

		return params;
	}

	/**
	 * Builds the page for an unsupported operator. Apart from the headline key passed in by
	 * onCreateDialog, it matches getPaymentFailedDialogParams except for its confirm listener,
	 * which closes the dialog via closeOperatorNotSupportedDialog.
	 */
	private <T extends MironixActivity> PaymentDialogParams getPaymentFailedOperatorNotSupportedDialogParams(
			T context, final MironixSession pSession, MessageResourceKey key)
			throws InvalidConfigurationException {
		PaymentDialogParams params = new PaymentDialogParams();

		params.setDialogTitle(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_TITLE,
						pSession, context));

		
		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable warningdrawable = ImageLoader.getImage(context,
				Images.WARNING_FLAT);
		params.setIconDrawable(warningdrawable);

		params.setSentence1Text(MessageResourceManager
				.loadMessageResourceText(key, pSession, context));
		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		params.setSentence2Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_MESSAGE,
						pSession, context));

		params.setConfirmButtonLabel(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_CONTINUE,
						pSession, context));
		params.setDialogId(DialogId.PAYMENT_FAILED_DIALOG);
		params.setButtonId(ButtonId.FINAL_PAGE_CONFIRM);

		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeOperatorNotSupportedDialog();
				returnResult();
			}

		};
		params.setConfirmButtonListener(confirmListener);

		return params;
	}

	/**
	 * Builds the page shown while the payment has not yet been confirmed. It uses the recycle
	 * icon, in-progress texts, and a help link to the support URL. Its DialogId is
	 * PAYMENT_NOT_CONFIRMED_DIALOG.
	 */
	private <T extends MironixActivity> PaymentDialogParams getPaymentInProgressDialogParams(
			final T pContext, final MironixSession pSession)
			throws InvalidConfigurationException {
		PaymentDialogParams params = new PaymentDialogParams();

		params.setDialogTitle(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_INPROGRESS_TITLE,
						pSession, pContext));

		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable processingdrawable = ImageLoader.getImage(pContext,
				Images.RECYCLE_FLAT);
		params.setIconDrawable(processingdrawable);

		params.setSentence1Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_INPROGRESS_HEADLINE,
						pSession, pContext));
		params.setSentence2Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_INPROGRESS_MESSAGE,
						pSession, pContext));
		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		Drawable helpDrawable = ImageLoader.getImage(pContext,
				Images.HELP);
		params.setHelpIconDrawable(helpDrawable);

		String helpText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_HEADLINE_SUPPORT,
				pSession, pContext);
		params.setHelpTextHTML(helpText);

		params.setDialogId(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG);
		params.setButtonId(ButtonId.FINAL_PAGE_CONFIRM);

		// Looks up the support URL when clicked. A failed lookup is logged and the view intent
		// still starts with an empty URI.
		android.view.View.OnClickListener helpListener = new OnClickListener() {

			public void onClick(View view) {
				String url = "";
				try {
					url = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_SUPPORT_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_SUPPORT_URL failed", e);
				}
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);

			}

		};
		params.setHelpLinkListener(helpListener);

		String confirmText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_CONTINUE, pSession,
				pContext);
		params.setConfirmButtonLabel(confirmText);

		// Closes the not-confirmed dialog and then returns the result, ending the flow from this
		// page.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeNotConfirmedDialog();
				returnResult();
			}

		};
		
		params.setConfirmButtonListener(confirmListener);

		return params;
	}

	/**
	 * Builds the success page: check icon, success title, headline and message, help link and
	 * continue button. Resource lookups happen now, at dialog creation.
	 */
	private <T extends MironixActivity> PaymentDialogParams getPaymentSuccessfulDialogParams(
			final T pContext, final MironixSession pSession)
			throws InvalidConfigurationException {
		PaymentDialogParams params = new PaymentDialogParams();

		params.setDialogTitle(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_SUCCESS_TITLE,
						pSession, pContext));
		
		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		Drawable checkDrawable = ImageLoader.getImage(pContext,
				Images.CHECK_FLAT);
		params.setIconDrawable(checkDrawable);

		params.setSentence1Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_SUCCESS_HEADLINE,
						pSession, pContext));
		params.setSentence2Text(MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_SUCCESS_MESSAGE,
						pSession, pContext));
		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		params.setDialogId(DialogId.PAYMENT_SUCCESFUL_DIALOG);
		params.setButtonId(ButtonId.FINAL_PAGE_CONFIRM);

		Drawable helpDrawable = ImageLoader.getImage(pContext,
				Images.HELP);
		params.setHelpIconDrawable(helpDrawable);
		String helpText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_HEADLINE_SUPPORT,
				pSession, pContext);
		params.setHelpTextHTML(helpText);
		

		android.view.View.OnClickListener helpListener = new OnClickListener() {

			public void onClick(View view) {
				String url = "";
				try {
					url = MessageResourceManager
							.loadMessageResourceText(
									MessageResourceKey.KEY_INAPP_SDK_SUPPORT_URL,
									pSession, pContext);
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_SUPPORT_URL failed", e);
				}
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);

			}

		};
		params.setHelpLinkListener(helpListener);

		String confirmText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_CONTINUE, pSession,
				pContext);
		params.setConfirmButtonLabel(confirmText);

		// Closes the success dialog, then returns the result through the service.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {

				mironixService.closeSuccessDialog();
				returnResult();
			}

		};
		params.setConfirmButtonListener(confirmListener);

		return params;
	}

	/**
	 * The processing dialog has a title, a separator and a message, all from message resources. It
	 * has no buttons.
	 */
	private <T extends MironixActivity> DialogParams getProcessingDialogParams(
			T context, final MironixSession pSession) throws InvalidConfigurationException {

		DialogParams progressDialogParams = new DialogParams();

		progressDialogParams
				.setDialogTitle(MessageResourceManager
						.loadMessageResourceText(
								MessageResourceKey.KEY_INAPP_SDK_PROGRESSDIALOG_TITLE,
								pSession, context));
		
		progressDialogParams.setTitleSeparatorColor(0xFF009DE0);
		progressDialogParams.setTitleSeparatorHeight(1.5f);

		progressDialogParams
				.setDialogMessage(MessageResourceManager
						.loadMessageResourceText(
								MessageResourceKey.KEY_INAPP_SDK_PROGRESSDIALOG_MESSAGE,
								pSession, context));

		return progressDialogParams;
	}

	/**
	 * Builds the main SMS confirmation dialog. It holds the product subtitle, a price view chosen
	 * by the country's MCC, the charge and disclaimer texts, an optional terms checkbox, and
	 * continue, info and cancel buttons that drive the service.
	 */
	private <T extends MironixActivity> SmsDialogParams getSmsDialogParams(
			final T pContext, final MironixSession pSession)
			throws InvalidConfigurationException {
		SmsDialogParams params = new SmsDialogParams();
		String dialogtitle = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_TITLE,
				pSession, pContext);
		params.setDialogTitle(dialogtitle);
		
		// Whether the terms checkbox appears is decided per country and per network; see
		// showTerms.
		params.setShowTermsCheckBox(showTerms(pSession));
		
		Drawable mironixLogoDrawable = ImageLoader.getImage(pContext,
				Images.SHOPPINGCART_FLAT);
		params.setShoppingBasketLogo(mironixLogoDrawable);

		params.setTitleSeparatorColor(0xFF009DE0);
		params.setTitleSeparatorHeight(1.5f);

		// The subtitle is the product name from the purchase start parameters.
		params.setSubTitle1(pSession.getStartParams().getProductName());

		View priceView;
		// MCC 204 gets a framed price box
		if (("204").equals(pSession.getCountryBO().getMcc())) {
			// The framed box is a vertical container with two strips. The top strip holds the
			// subtitle in white on black; the bottom strip holds the price in dark grey on white.
			// Each strip has a gray background with 2 px of padding, so the gray shows as a 2 px
			// border. The top strip has no bottom padding and the bottom strip no top padding, so
			// the border between them is not doubled.
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			LinearLayout llContainer = new LinearLayout(pContext);
			LinearLayout topLinerLayout = new LinearLayout(pContext);
			LinearLayout botLinerLayout = new LinearLayout(pContext);

			llContainer.setLayoutParams(layoutParams);
			llContainer.setOrientation(LinearLayout.VERTICAL);
			// setPadding takes raw pixels, so the 130 px right inset is not scaled by screen
			// density.
			llContainer.setPadding(0, 0, 130, 0);

			topLinerLayout.setLayoutParams(layoutParams);

			botLinerLayout.setLayoutParams(layoutParams);

			TextView bezeichnungTextView = new TextView(pContext);
			bezeichnungTextView.setLayoutParams(layoutParams);
			bezeichnungTextView.setVisibility(View.VISIBLE);
			bezeichnungTextView.setBackgroundColor(Color.BLACK);
			bezeichnungTextView.setPadding(0, 12, 0, 12);
			bezeichnungTextView.setGravity(Gravity.CENTER);

			bezeichnungTextView
					.setText(MessageResourceManager.loadMessageResourceText(
							MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_SUBTITLE,
							pSession, pContext));

			bezeichnungTextView.setTextColor(Color.WHITE);

			ColorDrawable clr = new ColorDrawable(Color.GRAY);
			// Padding is 2 px on the left, top and right and 0 at the bottom, so the gray frame is
			// open toward the price strip below.
			topLinerLayout.setPadding(2, 2, 2, 0);

			topLinerLayout.setBackgroundDrawable(clr);
			topLinerLayout.addView(bezeichnungTextView);

			llContainer.addView(topLinerLayout);

			TextView priceTextView = new TextView(pContext);
			priceTextView.setLayoutParams(layoutParams);
			priceTextView.setVisibility(View.VISIBLE);
			priceTextView.setBackgroundColor(Color.WHITE);
			priceTextView.setGravity(Gravity.CENTER);
			priceTextView.setPadding(0, 12, 0, 12);
			
			priceTextView.setText(MessageResourceManager
					.loadMessageResourceText(
							MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_PRICE,
							pSession, pContext));
			priceTextView.setTextColor(0xFF363636);

			ColorDrawable clr2 = new ColorDrawable(Color.GRAY);
			// Mirrors the top strip: 2 px on the left, right and bottom and 0 at the top.
			botLinerLayout.setPadding(2, 0, 2, 2);
			botLinerLayout.setBackgroundDrawable(clr2);

			botLinerLayout.addView(priceTextView);

			llContainer.addView(botLinerLayout);
			priceView = llContainer;
		} else {
			// Every other MCC gets a plain left-aligned bold price text at 14 sp, in the text
			// color DialogCreator picks for the session.
			TextView infobezeichnungValueTextView = new TextView(pContext);
			infobezeichnungValueTextView
					.setText(MessageResourceManager.loadMessageResourceText(
							MessageResourceKey.KEY_INAPP_SDK_GENERAL_LABEL_PRICE,
							pSession, pContext));
			infobezeichnungValueTextView.setTextColor(DialogCreator.getTextColor(pSession));
			infobezeichnungValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			infobezeichnungValueTextView.setGravity(Gravity.LEFT);
			infobezeichnungValueTextView.setTypeface(null, Typeface.BOLD);
			priceView = infobezeichnungValueTextView;
		}

		params.setPriceView(priceView);

		String chargeText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_MESSAGE,
				pSession, pContext);
		params.setChargeMessage(chargeText);

		String disclaimerText = MessageResourceManager
				.loadMessageResourceText(
						MessageResourceKey.KEY_INAPP_SDK_DISCLAIMER,
						pSession, pContext);
		params.setDialogMessage(disclaimerText);
		
		
		
		
		String termsCheckboxHTMLText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_TERMS_CHECKBOX,
				pSession, pContext);
		params.setCheckBoxHTMLText(termsCheckboxHTMLText);
		
		
		// Opens the terms URL when the checkbox text link is clicked. The URL is loaded at click
		// time, and on failure the empty link is still opened.
		android.view.View.OnClickListener checkBoxListener = new OnClickListener() {
			
			public void onClick(View v) {
				
				String link = "";
				try{
					link = MessageResourceManager.loadMessageResourceText( MessageResourceKey.KEY_INAPP_SDK_TERMS_URL , pSession,pContext );
				} catch (InvalidConfigurationException e) {
					LogUtil.logD(MironixActivity.this,
							"Getting KEY_INAPP_SDK_CONFIRMDIALOG_TERMS_CHECKBOX failed", e);
				}
					Uri uri = Uri.parse(link);
					Intent i = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(i);
				
			}
		};
		params.setCheckBoxTextLinkListener(checkBoxListener);

		String confirmText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_CONFIRMDIALOG_CONTINUE,
				pSession, pContext);
		params.setConfirmButtonLabel(confirmText);
		params.setConfirmButtonColor(DialogCreator.DIALOG_CONFIRM_BUTTON_COLOR);
		params.setConfirmButtonTextColor(Color.WHITE);

		Drawable informationDrawable = ImageLoader.getImage(pContext,
				Images.INFORMATION);
		params.setInfoButtonDrawable(informationDrawable);

		String infoText = MessageResourceManager.loadMessageResourceText(
				MessageResourceKey.KEY_INAPP_SDK_INFODIALOG_TABS_INFO,
				pSession, pContext);
		params.setInfoButtonLabel(infoText);
		Drawable mironixLogo = ImageLoader.getImage(pContext,
				Images.MIRONIX_LOGO_WHITE);
		params.setMironixLogo(mironixLogo);

		// Continue closes the SMS dialog and confirms the payment.
		android.view.View.OnClickListener confirmListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeSendSmsDialog();
				mironixService.paymentConfirmed();

			}

		};
		// Info closes the SMS dialog and marks the session as showing the info dialog before
		// asking the service to open it. The info dialog's buttons clear the flag again.
		android.view.View.OnClickListener infoListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.closeSendSmsDialog();
				pSession.setShowingInfoDialog(true);
				mironixService.startInfoDialog();
			}

		};
		// Cancel does not close the dialog here; it only calls userCanceled on the service.
		android.view.View.OnClickListener cancelListener = new OnClickListener() {

			public void onClick(View view) {
				mironixService.userCanceled();
			}

		};
		params.setCancelButtonListener(cancelListener);
		Drawable cancelDrawable = ImageLoader.getImage(pContext,
				Images.CROSS_SMALL);
		params.setCancelButtonLogo(cancelDrawable);
		
		params.setConfirmButtonListener(confirmListener);
		params.setInfoButtonListener(infoListener);
		return params;
	}

	/**
	 * Returns true if the country always shows terms, or if the project's per-network map has true
	 * for the session's MNC. For example, with the country flag false: a map entry of true for
	 * this MNC gives true, and a missing entry or a null map gives false.
	 */
	private boolean showTerms(MironixSession pSession) {
		
		Map<String,Boolean> checkRequiredMap = pSession
				.getProjectBO()
				.getServiceProviderBoToTermsCheckboxRequired();
		// Kept boxed. The null check on the map entry means the unboxing in the return line never
		// meets null.
		Boolean required = false;
		if( checkRequiredMap!=null && checkRequiredMap.get( pSession.getMnc()) != null ){
			required = checkRequiredMap.get( pSession.getMnc());
		} 
		return pSession.getCountryBO().isShowTerms() || required;
	}

	private void setUpGoogleAnalytics() {
	
	}

	/**
	 * Does nothing unless bound. While bound, it detaches the activity from the service through
	 * initService(null), then unbinds. Any exception is only logged, and the flag is cleared
	 * anyway, so a second call from onStop after onPause is a no-op.
	 */
	private void unbindService() {
		if (bounded) {
			try {
				if (mironixService != null) {
					mironixService.initService(null);
				}
				unbindService(mConnection);
			} catch (Exception e) {
				LogUtil.logD(this, "Unbinding Service failed");
			}
			bounded = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// load the AsyncTask class early
		try {
			// A ClassNotFoundException from this lookup is ignored, and creation continues.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {

		}
		super.onCreate(savedInstanceState);

		try {
			// Preloads the drawables that the dialog builders later fetch through
			// ImageLoader.getImage. A failure is only logged, so the activity still starts.
			ImageLoader.preloadAllImages(MironixActivity.this);
		} catch (Exception e) {
			LogUtil.logD(MironixActivity.class, "failed to preload images", e);
		}
	}

	/**
	 * Called through Android's managed-dialog mechanism with an int id. It reads the current
	 * session from the bound service and builds the matching dialog. An unknown id yields null. If
	 * a message resource is missing, the service is told of an internal error and null is
	 * returned.
	 */
	@Override
	public Dialog onCreateDialog(int id) {

	
		Dialog dialog = null;
		try {
			MironixSession pSession = mironixService.getSession();
			// Converts the raw int into a DialogId so the switch can pick the builder.
			DialogId dialogId = DialogId.getDialogIdFor(id);
			switch (dialogId) {
			case LOADING_DIALOG:
				dialog = DialogCreator.createLoadingDialog(this,
						getLoadingDialogParams(this, pSession),pSession);
				break;
			case PROCESSING_DIALOG:
				dialog = DialogCreator.createProcessingDialog(this,
						getProcessingDialogParams(this, pSession),pSession);
				break;
			case SEND_SMS_DIALOG:
				dialog = DialogCreator.createSendSmsDialog(this,
						getSmsDialogParams(this, pSession),pSession);
				break;
			case DOUBLE_CONFIRM_DIALOG:
				dialog = DialogCreator.createDoubleConfirmDialog(this,
						getDoubleConfirmDialogParams(this, pSession),pSession);
				break;
			case INFO_DIALOG:
				dialog = DialogCreator.createInfoDialog(this,
						getInfoDialogParams(this, pSession),pSession);
				break;
			case PAYMENT_SUCCESFUL_DIALOG:
				dialog = DialogCreator.createPaymentDialog(this,
						getPaymentSuccessfulDialogParams(this, pSession),pSession);
				break;
			case PAYMENT_NOT_CONFIRMED_DIALOG:
				dialog = DialogCreator.createPaymentDialog(this,
						getPaymentInProgressDialogParams(this, pSession),pSession);
				break;

			case PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG:
				// The unsupported-operator page reuses the failure layout with its own headline
				// key.
				dialog = DialogCreator.createPaymentDialog(this,
						getPaymentFailedOperatorNotSupportedDialogParams(this,
								pSession,
								MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE_UNSUPPORTED_OPERATOR),pSession);
				break;
			case PAYMENT_FAILED_DIALOG:
				dialog = DialogCreator.createPaymentDialog(this,
						getPaymentFailedDialogParams(this, pSession,
								MessageResourceKey.KEY_INAPP_SDK_FINALPAGE_ERROR_HEADLINE),pSession);
				break;
			case DEFAULT_PAYMENT_FAILED_DIALOG:
				// This case needs only the activity, because its texts are fixed in
				// getDefaultPaymentFailedDialogParams.
				dialog = DialogCreator.createPaymentDialog(this, getDefaultPaymentFailedDialogParams(this),pSession);
				break;
			default:
				dialog = null;
				break;
			}
			// Recorded even when the dialog is null, as in the default case.
			managedDialogs.put(id, dialog);

			// The base implementation's return value is not used; the dialog built above is
			// returned.
			super.onCreateDialog(id);
		
		} catch (InvalidConfigurationException e) {
			// Any builder that cannot load a message resource ends up here. The flow is handed
			// back to the service as an internal error, and no dialog is shown.
			mironixService.returnInternalError();
			dialog = null;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		// Removes the SMS receiver that onResume registers.
		SmsReceiver.unregisterReceiver(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unbinding while paused releases the activity from the service. Because bindToService
		// also started the service, it keeps running until this activity comes back.
		unbindService();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered before binding, then bindToService starts and binds the
		// service again. The connection completes asynchronously.
		SmsReceiver.registerReceiver(this); 
		bindToService();
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		setUpGoogleAnalytics();
	}

	/**
	 * Declared final, so subclasses cannot bypass the unbind. After onPause has already unbound,
	 * the flag makes this call a no-op.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		unbindService();
	}

	/**
	 * Subclasses must override this method to get the final result of the
	 * current payment transaction.
	 * 
	 * @param result
	 *            the result of the payment.
	 */
	public abstract void paymentResult(final IMironixResult result);

	/**
	 * Subclasses must override this method to get intermediate information of
	 * the current payment transaction.
	 * 
	 * @param iMironixInprogress
	 *            the current status of the payment.
	 */
	public abstract void paymentInprogress(IMironixInprogress iMironixInprogress);


	/**
	 * Deletes the stored project configuration and message resources.
	 * 
	 * @param projectId
	 *            the project id.
	 * @param apiKey
	 *            the api key.
	 */
	protected void resetConfig(long projectId, final String apiKey) {
		// Both deletions share one try block. If deleting the project configuration throws, the
		// message resources are left in place, and the error is only logged.
		try {
			ProjectConfigController pcc = ProjectConfigController
					.getInstance(apiKey);
			pcc.deleteProjectConfig(this);

			MessageResourceController mrc = MessageResourceController
					.getInstance(projectId, apiKey);
			mrc.deleteMessageResources(this);

			LogUtil.logD(MironixActivity.class,
					"Configuration files have been deleted.");
		} catch (Exception e) {
			LogUtil.logD(MironixActivity.class,
					"Resetting configuration files failed.", e);
		}

	}

	/**
	 * Use this method to start a payment. The method accepts one parameter of
	 * type {@link IMironixPurchase} that represents purchase details of the
	 * product to be bought.
	 * 
	 * @param pStartParams
	 *            is a data holder to hold the required parameters for a valid
	 *            payment execution.
	 */
	protected final void startPayment(final IMironixPurchase pStartParams) {
		// Clears the purchase id used in log output before logging the new payment's start
		// parameters.
		LogUtil.setCurrentPurchaseId(null);
		String versionInfo = AndroidSDKUtil.getLibVersion();
		LogUtil.logD(this, "Mironix Payment started. Mironix version = "
				+ versionInfo + ". StartParams:" + pStartParams);

		try {
			// When already bound, the payment starts at once. Otherwise bindToService is called,
			// but that bind completes only later in onServiceConnected. The start therefore goes
			// ahead only if mironixService is already non-null, for example left over from an
			// earlier connection; otherwise only a log line is written.
			if (mironixService != null && bounded) {
				mironixService.startPayment(pStartParams);
			} else {
				bindToService();
				if (mironixService != null) {
					mironixService.startPayment(pStartParams);
				} else {
					LogUtil.logD(this,
							"Starting Payment failed; unable to bind service");
				}

			}
		} catch (Exception e) {
			// Exceptions from the service are logged and not rethrown, so the caller gets no
			// signal that the start failed.
			LogUtil.logD(this, "Starting payment failed", e);
		}
	}

	/**
	 * Call this method to return the result of payment back to the
	 * hosting activity.
	 */
	public void returnResult() {	
		// Delegates to the service. The final-page confirm listeners call this, usually right
		// after closing their dialog.
		mironixService.returnResult();
	
	}

}
