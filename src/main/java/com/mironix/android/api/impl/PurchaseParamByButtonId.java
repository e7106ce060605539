package com.mironix.android.api.impl;

/**
 * Specialization of <code>PurchaseParam</code>,
 * so during {@link IMironixPurchaseAPI#invokePurchaseFlow(Activity, IMironixPurchase) method call you will be able to name the key explicitly.}
 *
 * Use the {@link IMironixPurchase#setParam(PurchaseParam, Object)} to set the new PurchaseParam.
 * You can define custom constants for setting using this method. checkout
 * {@link PurchaseParam} and {@link PurchaseParamByTariffKey}.
 */
public class PurchaseParamByButtonId<T> extends PurchaseParam<String> {

	/* Mandatory Parameter */
	/**
	 * Parameter for id of the buttons, which are contract specific.
	 * <br /><br />This {@link PurchaseParam} is mandatory if your purchase
	 * initialized with the merchant service button-id:
	 * <pre>
	 * {@code
	 * final IMironixPurchase purchaseByButtonId = MironixPurchaseFactory.createForButtonId();
     * purchaseByButtonId.setParam(PurchaseParamByButtonId.BUTTON_ID, {useyourbuttonid});
     * }
     * </pre>
	 */
	public static final PurchaseParam<String> BUTTON_ID = new PurchaseParam<>("BUTTON_ID");

	/* Optional Parameter */
	/**
	 * <pre>{@code
	 * final IMironixPurchase purchaseByButtonId = MironixPurchaseFactory.createForButtonId();
     * purchaseByButtonId.setParam(PurchaseParamByButtonId.COUNTRY, {ISO3166-2 country-code});
     * }
     * </pre>
	 * <br /><br />
	 * Optional parameter for setting the country code. E.g. DE for Germany.
	 */
	public static final PurchaseParam<String> COUNTRY = new PurchaseParam<>("COUNTRY");

	/**
	 * Private, so the class only holds constants. The constants are plain PurchaseParam objects,
	 * so this constructor plays no part in creating them, and no code outside this class can
	 * create an instance.
	 */
	private PurchaseParamByButtonId(final String key) {
		super(key);
	}
}
