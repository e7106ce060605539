package com.mironix.android.rt.impl.service;

import android.app.Service;

import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.MironixService;
import com.mironix.android.api.PaymentMode;
import com.mironix.android.api.impl.PurchaseParam;
import com.mironix.android.api.impl.PurchaseParamByButtonId;
import com.mironix.android.api.impl.PurchaseParamByTariffKey;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.StartParams;
import com.mironix.android.rt.impl.model.enums.DialogId;
import com.mironix.android.rt.impl.model.enums.StartOption;

/**
 * Base for services that drive the dialogs of a bound MironixActivity. Every show, close, dismiss
 * and remove helper catches any exception and only logs it, so callers never learn that a dialog
 * call failed. The activity field must be set before these helpers run; otherwise the failure is
 * only logged.
 */
public abstract class AbstractMironixService<T extends MironixActivity> extends Service{
	
	/** Bound MironixActivity */
	protected T activity;
	
	/** The MironixSession */
	protected MironixSession session;
	
	/** True, if processing dialog is currently showing in activity */
	private boolean isProcessingDialogShowing = false;
	
	
	public abstract void returnResult();
	
	
	/**
	 * Closes default failed dialog in activity
	 */
	public void closeDefaultFailedDialog() {
		try {

			activity.dismissDialog(DialogId.DEFAULT_PAYMENT_FAILED_DIALOG
					.getId());
		} catch (Exception e) {
			LogUtil.logD(this,
					"Dismissing DEFAULT_PAYMENT_FAILED_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes double confirm dialog in activity
	 */
	public void closeDoubleConfirmDialog() {
		try {

			activity.dismissDialog(DialogId.DOUBLE_CONFIRM_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing DOUBLE_CONFIRM_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes failed dialog in activity
	 */
	public void closeFailedDialog() {

		try {
			activity.dismissDialog(DialogId.PAYMENT_FAILED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing PAYMENT_FAILED_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes info dialog in activity
	 */
	public void closeInfoDialog() {
		try {

			activity.dismissDialog(DialogId.INFO_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing INFO_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes loading dialog in activity
	 */
	public final void closeLoadingDialog() {
		try {

			activity.dismissDialog(DialogId.LOADING_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing LOADING_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes not confirmed dialog in activity
	 */
	public void closeNotConfirmedDialog() {
		try {

			activity.dismissDialog(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this,
					"Dismissing PAYMENT_NOT_CONFIRMED_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes operator not supported dialog in activity
	 */
	public void closeOperatorNotSupportedDialog() {
		try {

			activity.dismissDialog(DialogId.PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG
							.getId());
		} catch (Exception e) {
			LogUtil.logD(
							this,
							"Dismissing PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG failed: ",
							e);
		}
	}

	/**
	 * Closes processing dialog in activity
	 */
	public void closeProcessingDialog() {

		try {
			activity.dismissDialog(DialogId.PROCESSING_DIALOG.getId());
			// The flag is cleared only after dismissDialog returns, so a failed dismiss leaves it
			// true.
			isProcessingDialogShowing = false;
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing PROCESSING_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes send sms dialog in activity
	 */
	public void closeSendSmsDialog() {

		try {
			activity.dismissDialog(DialogId.SEND_SMS_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing SEND_SMS_DIALOG failed: ", e);
		}
	}

	/**
	 * Closes success dialog in activity
	 */
	public void closeSuccessDialog() {
		try {
			activity.dismissDialog(DialogId.PAYMENT_SUCCESFUL_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing PAYMENT_SUCCESFUL_DIALOG failed: ",
					e);
		}
	}
	
	/**
	 * Dismisses the managed dialogs in MironixActivity once; a dialog that fails does not stop the others.
	 */
	protected final void dismissAllDialogs() {
		// Each call has its own try, so a dismissDialog that throws does not skip later ones.
		// Android throws for an id that was never shown. This method does not reset
		// isProcessingDialogShowing.
		dismissDialogQuietly(DialogId.LOADING_DIALOG.getId());
		dismissDialogQuietly(DialogId.SEND_SMS_DIALOG.getId());
		dismissDialogQuietly(DialogId.DOUBLE_CONFIRM_DIALOG.getId());
		dismissDialogQuietly(DialogId.INFO_DIALOG.getId());
		dismissDialogQuietly(DialogId.PROCESSING_DIALOG.getId());
		dismissDialogQuietly(DialogId.PAYMENT_SUCCESFUL_DIALOG.getId());
		dismissDialogQuietly(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG.getId());
		dismissDialogQuietly(DialogId.PAYMENT_FAILED_DIALOG.getId());
	}

	private void dismissDialogQuietly(int id) {
		try {
			activity.dismissDialog(id);
		} catch (Exception e) {
			LogUtil.logD(this, "Dismissing dialog " + id + " failed: ", e);
		}
	}

	/**
	 * @return True, if processing dialog is currently showing in activity.
	 */
	public boolean isProcessingDialogShowing() {
		return isProcessingDialogShowing;
	}

	/**
	 * Shows default failed dialog in activity
	 */
	public void showDefaultFailedDialog() {
		try {
			activity.showDialog(DialogId.DEFAULT_PAYMENT_FAILED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this,
					"Start DEFAULT_PAYMENT_FAILED_DIALOG failed: ", e);
		}
	}

	/**
	 * Shows failed dialog in activity
	 */
	public void showFailedDialog() {
		try {
			activity.showDialog(DialogId.PAYMENT_FAILED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start PAYMENT_FAILED_DIALOG failed: ", e);
		}
	}

	/**
	 * Shows not confirmed dialog in activity
	 */
	public void showNotConfirmedDialog() {
		try {
			activity.showDialog(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start PAYMENT_NOT_CONFIRMED_DIALOG failed: ", e);
		}
	}

	/**
	 * Shows operator not supported dialog in activity
	 */
	public void showOperatorNotSupportedDialog() {
		try {
			activity.showDialog(DialogId.PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(
					this,
					"Start PAYMENT_FAILED_OPERATOR_NOT_SUPPORTED_DIALOG failed: ",e);
		}
	}

	/**
	 * Shows success dialog in activity
	 */
	public void showSuccessDialog() {
		try {

			activity.showDialog(DialogId.PAYMENT_SUCCESFUL_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start PAYMENT_SUCCESFUL_DIALOG failed: ", e);
		}
	}

	/**
	 * Starts double confirm dialog in activity
	 */
	public void startDoubleConfirmDialog() {

		try {
			activity.showDialog(DialogId.DOUBLE_CONFIRM_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start DOUBLE_CONFIRM_DIALOG failed: ", e);
		}
	}

	/**
	 * Starts info dialog in activity
	 */
	public void startInfoDialog() {
		try {
			activity.showDialog(DialogId.INFO_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start INFO_DIALOG failed: ", e);
		}
	}

	/**
	 * Starts loading dialog in activity
	 */
	public final void startLoadingDialog() {
		try {

			activity.showDialog(DialogId.LOADING_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start LOADING_DIALOG failed: ", e);
		}
	}

	/**
	 * Starts processing dialog in activity
	 */
	public void startProcessingDialog() {

		try {
			// The flag is set before showDialog, so it stays true even when showing the dialog
			// throws.
			isProcessingDialogShowing = true;
			activity.showDialog(DialogId.PROCESSING_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start PROCESSING_DIALOG failed: ", e);
		}
	}

	/**
	 * Starts send sms dialog in activity
	 */
	public void startSendSmsDialog() {
		try {
			activity.showDialog(DialogId.SEND_SMS_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Start SEND_SMS_DIALOG failed: ", e);
		}
	}
	
	/**
	 * Removes the managed dialogs from the activity
	 *
	 */
	protected final void unloadAllDialogs() {

		// One try covers all removals, so a throw part way through leaves the remaining dialogs
		// cached in the activity.
		try {

			activity.removeDialog(DialogId.LOADING_DIALOG.getId());
			activity.removeDialog(DialogId.SEND_SMS_DIALOG.getId());
			activity.removeDialog(DialogId.DOUBLE_CONFIRM_DIALOG.getId());
			activity.removeDialog(DialogId.INFO_DIALOG.getId());
			activity.removeDialog(DialogId.PROCESSING_DIALOG.getId());
			activity.removeDialog(DialogId.PAYMENT_SUCCESFUL_DIALOG.getId());
			activity.removeDialog(DialogId.PAYMENT_NOT_CONFIRMED_DIALOG.getId());
			activity.removeDialog(DialogId.PAYMENT_FAILED_DIALOG.getId());
			activity.removeDialog(DialogId.DEFAULT_PAYMENT_FAILED_DIALOG.getId());
		} catch (Exception e) {
			LogUtil.logD(this, "Unloading all dialogs failed. This might cause old dialogs to be shown again.");
		}
	}
	
	/**
	 * Validates and sets start params for RT
	 * @param mp IMironixPurchase which carries the the purchase parameters
	 * @return {@link StartParams} object including purchase parameters
	 * @throws InvalidConfigurationException if required parameters are missing or invalid
	 */
	protected StartParams validateAndSetStartParamsFromPurchase(IMironixPurchase mp) throws InvalidConfigurationException{
	
		// Any exception in this block, including the specific InvalidConfigurationExceptions below
		// and a null mp, is replaced by one with a generic message. The specific text reaches only
		// the debug log.
		try{
		
			// The APPSECRET value is masked as "***" so it is not written into the message or the
			// log.
			if ((mp.getParamValue(PurchaseParam.APPSECRET) == null)||
				(mp.getParamValue(PurchaseParam.PRODUCT_NAME) == null)||
				(mp.getParamValue(PurchaseParam.SERVICE_NAME) == null))
					throw new InvalidConfigurationException(
							"Mandatory parameter not set: " +
							"APPSECRET="+ (mp.getParamValue(PurchaseParam.APPSECRET) == null ? "null" : "***") +
							"; PRODUCT_NAME="+mp.getParamValue(PurchaseParam.PRODUCT_NAME)+
							"; SERVICE_NAME="+mp.getParamValue(PurchaseParam.SERVICE_NAME));
			
			StartParams sp = new StartParams();
			
			// type 1: purchase by button id
			if(mp.getType() == 1){
				
				sp.setStartOption(StartOption.ByButtonId);
				
				if ((mp.getParamValue(PurchaseParamByButtonId.BUTTON_ID) == null)||
					(mp.getParamValue(PurchaseParamByButtonId.COUNTRY)== null))
						throw new InvalidConfigurationException(
								"Mandatory parameter for purchase type TYPE_BUTTONID not set:" +
								"BUTTON_ID"+mp.getParamValue(PurchaseParamByButtonId.BUTTON_ID)+
								"; COUNTRY"+mp.getParamValue(PurchaseParamByButtonId.COUNTRY));
				
				sp.setButtonId(mp.getParamValue(PurchaseParamByButtonId.BUTTON_ID));
				sp.setCountry(mp.getParamValue(PurchaseParamByButtonId.COUNTRY));
				
			// type 2: purchase by tariff key
			}else if(mp.getType() == 2){
				
				sp.setStartOption(StartOption.ByTariffKey);
				
				if (mp.getParamValue(PurchaseParamByTariffKey.TARIFF_KEY) == null)
					throw new InvalidConfigurationException(
							"Mandatory parameter for purchase type TYPE_TARIFFKEY not set:" +
							"TARIFF_KEY"+mp.getParamValue(PurchaseParamByTariffKey.TARIFF_KEY));
				
				sp.setTariffKey(mp.getParamValue(PurchaseParamByTariffKey.TARIFF_KEY));
								
			}else throw new InvalidConfigurationException("Invalid MironixPurchase type");
			

			sp.setAppsecret(mp.getParamValue(PurchaseParam.APPSECRET));
			
			// PRODUCT_NAME must be 3 to 20 chars. Longer names are cut, not rejected: a 25-char
			// name keeps its first 20 chars. Names under 3 chars abort the payment.
			if ( mp.getParamValue(PurchaseParam.PRODUCT_NAME).length() > 20){
				sp.setProductName(mp.getParamValue(PurchaseParam.PRODUCT_NAME).substring(0,20));
				LogUtil.logD(AbstractMironixService.class,"Warning: Provided PRODUCT_NAME is cut to 20 chars, because it was too long!");
				
			}else if(mp.getParamValue(PurchaseParam.PRODUCT_NAME).length() < 3)
				throw new InvalidConfigurationException("StartParam PRODUCT_NAME too short. Payment aborted.");
			
			else sp.setProductName(mp.getParamValue(PurchaseParam.PRODUCT_NAME));
			
			
			// SERVICE_NAME follows the same rule with a 3 to 40 char range: a 50-char name keeps
			// its first 40 chars.
			if ( mp.getParamValue(PurchaseParam.SERVICE_NAME).length() > 40){
				sp.setServiceName(mp.getParamValue(PurchaseParam.SERVICE_NAME).substring(0,40));
				LogUtil.logD(AbstractMironixService.class,"Warning: Provided SERVICE_NAME is cut to 40 chars, because it was too long!");
				
			}else if(mp.getParamValue(PurchaseParam.SERVICE_NAME).length() < 3)
				throw new InvalidConfigurationException("StartParam SERVICE_NAME too short. Payment aborted.");
			
			else sp.setServiceName(mp.getParamValue(PurchaseParam.SERVICE_NAME));
			
			
			if (mp.getParamValue(PurchaseParam.LANGUAGE) != null)
				sp.setLanguage(mp.getParamValue(PurchaseParam.LANGUAGE));
			else sp.setLanguage(null);
			
			// An absent MYID becomes an empty string, not null, unlike LANGUAGE above.
			if (mp.getParamValue(PurchaseParam.MYID) != null)
				sp.setMyid(mp.getParamValue(PurchaseParamByButtonId.MYID));
			else sp.setMyid("");
			
			// EXTERNAL_UID is kept up to 64 chars, cut to 64 beyond that, and an empty string when
			// absent.
			if (mp.getParamValue(PurchaseParam.EXTERNAL_UID) != null){
				if (mp.getParamValue(PurchaseParam.EXTERNAL_UID).length() <= 64)
					sp.setExternalUid(mp.getParamValue(PurchaseParam.EXTERNAL_UID));
				else{
					sp.setExternalUid(mp.getParamValue(PurchaseParam.EXTERNAL_UID).substring(0,64));
					LogUtil.logD(AbstractMironixService.class,"Warning: Provided EXTERNAL_UID is cut to 64 chars, because it was too long!");
				}
			}else sp.setExternalUid("");
			
			// An absent or unparsable REPORTING_ID both become 0. For example "12a", or a number
			// outside the long range, falls back to 0.
			if(mp.getParamValue(PurchaseParam.REPORTING_ID) != null){

				try{
					sp.setReportingId(new Long(mp.getParamValue(PurchaseParam.REPORTING_ID)));
				}catch(NumberFormatException e){
					LogUtil.logD(MironixService.class, "Could not parse StartParam "+ 
							PurchaseParam.REPORTING_ID.toString()+ " = "+
							mp.getParamValue(PurchaseParam.REPORTING_ID)+" to Long. " +
							"Setting "+PurchaseParam.REPORTING_ID.toString()+" to 0.");
					sp.setReportingId(0L);
				}
				
			}
			else sp.setReportingId(0L);
			
			// An absent or unparsable timeout becomes 15000 ms. Any value that parses, including 0
			// or a negative one, is taken as is.
			if(mp.getParamValue(PurchaseParam.HTTP_REQUEST_TIMEOUT_MSEC) != null){

				try{
					sp.setHttpRequestTimeoutMsec(new Long(mp.getParamValue(PurchaseParam.HTTP_REQUEST_TIMEOUT_MSEC)));
				}catch(NumberFormatException e){
					LogUtil.logD(MironixService.class, "Could not parse StartParam "+ 
							PurchaseParam.HTTP_REQUEST_TIMEOUT_MSEC.toString()+ " = "+
							mp.getParamValue(PurchaseParam.HTTP_REQUEST_TIMEOUT_MSEC)+" to Long. " +
							"Setting "+PurchaseParam.HTTP_REQUEST_TIMEOUT_MSEC.toString()+" to 15000");
					sp.setHttpRequestTimeoutMsec(15000L);
				}
				
			}
			else sp.setHttpRequestTimeoutMsec(15000L);
			
			
			if(mp.getParamValue(PurchaseParam.PAYMENT_MODE) != null)
				sp.setPaymentMode(PaymentMode.getPaymentMode(mp.getParamValue(PurchaseParam.PAYMENT_MODE)));
			else sp.setPaymentMode(PaymentMode.BOTH);
			
			
			// Boolean.parseBoolean returns true only for "true" in any case. Any other text, such
			// as "yes" or "1", gives false.
			if(mp.getParamValue(PurchaseParam.USE_LIGHT_LAYOUT) != null)
				sp.setUseLightLayout(Boolean.parseBoolean(mp.getParamValue(PurchaseParam.USE_LIGHT_LAYOUT)));
			else sp.setUseLightLayout(false);
			
			
			// An absent or unparsable USER_TIMEOUT_SEC falls back to 60000. A parsed value is not
			// range-checked.
			if(mp.getParamValue(PurchaseParam.USER_TIMEOUT_SEC) != null){

				try{
					sp.setUserTimeoutSec(new Long(mp.getParamValue(PurchaseParam.USER_TIMEOUT_SEC)));
				}catch(NumberFormatException e){
					LogUtil.logD(MironixService.class, "Could not parse StartParam "+ 
							PurchaseParam.USER_TIMEOUT_SEC.toString()+ " = "+
							mp.getParamValue(PurchaseParam.USER_TIMEOUT_SEC)+" to Long. " +
							"Setting "+PurchaseParam.USER_TIMEOUT_SEC.toString()+" to 60000");
					sp.setUserTimeoutSec(60000L);
				}
				
			}
			else sp.setUserTimeoutSec(60000L);
			
			return sp;
			
		}catch(Exception e){
			// The caught exception is appended through its toString, so its class and message
			// appear in the log.
			LogUtil.logD(MironixService.class, "Could not evaluate StartParams" + e);
			throw new InvalidConfigurationException("Could not evaluate StartParams");
		}
	}

}
