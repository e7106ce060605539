package com.mironix.android.api.impl;

/**
 * A named parameter of a purchase, set with
 * {@link com.mironix.android.api.IMironixPurchase#setParam(PurchaseParam, Object)}. The constants
 * here apply to every purchase; {@link PurchaseParamByButtonId} and {@link PurchaseParamByTariffKey}
 * add those of the two purchase kinds. All values are passed as text.
 */
public class PurchaseParam<T> {

	/* Mandatory Parameter */
	/** The app secret of the project, as given by the payment service. */
	public static final PurchaseParam<String> APPSECRET = new PurchaseParam<>("APPSECRET");
	/** The product's name, 3 to 20 characters; longer names are cut. */
	public static final PurchaseParam<String> PRODUCT_NAME = new PurchaseParam<>("PRODUCT_NAME");
	/** The service's name, 3 to 40 characters; longer names are cut. */
	public static final PurchaseParam<String> SERVICE_NAME = new PurchaseParam<>("SERVICE_NAME");

	/* Optional Parameter */
	/** Language code of the dialogs, e.g. "de"; the device's language when not set. */
	public static final PurchaseParam<String> LANGUAGE = new PurchaseParam<>("LANGUAGE");
	/** Free text of the merchant that comes back in the result. */
	public static final PurchaseParam<String> MYID = new PurchaseParam<>("MYID");
	/** The merchant's id of the buyer, up to 64 characters. */
	public static final PurchaseParam<String> EXTERNAL_UID = new PurchaseParam<>("EXTERNAL_UID");
	/** A number for the merchant's reports. */
	public static final PurchaseParam<String> REPORTING_ID = new PurchaseParam<>("REPORTING_ID");
	/** Timeout of each request to the payment service in ms; 15000 when not set. */
	public static final PurchaseParam<String> HTTP_REQUEST_TIMEOUT_MSEC = new PurchaseParam<>("HTTP_REQUEST_TIMEOUT_MSEC");
	/** ONLINE_ONLY, OFFLINE_ONLY or BOTH (the default), see {@link com.mironix.android.api.PaymentMode}. */
	public static final PurchaseParam<String> PAYMENT_MODE = new PurchaseParam<>("PAYMENT_MODE");
	/** "true" for the light dialog layout. */
	public static final PurchaseParam<String> USE_LIGHT_LAYOUT = new PurchaseParam<>("USE_LIGHT_LAYOUT");
	/** Seconds to wait for the billing SMS before the payment counts as timed out. */
	public static final PurchaseParam<String> USER_TIMEOUT_SEC = new PurchaseParam<>("USER_TIMEOUT_SEC");

	private final String key;

	protected PurchaseParam(final String key) {
		this.key = key;
	}

	/** The parameter's name. */
	@Override
	public String toString() {
		return key;
	}
}
