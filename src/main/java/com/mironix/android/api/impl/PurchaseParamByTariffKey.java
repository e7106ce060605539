package com.mironix.android.api.impl;

/**
 * Specialization of <code>PurchaseParam</code>,
 * so during {@link IMironixPurchaseAPI#invokePurchaseFlow(Activity, IMironixPurchase) method call you will be able to name the key explicitly.}
 *
 * Use the {@link IMironixPurchase#setParam(PurchaseParam, Object)} to set the new PurchaseParam.
 * You can define custom constants for setting using this method. checkout
 * {@link PurchaseParam} and {@link PurchaseParamByButtonId}.
 */
public class PurchaseParamByTariffKey<T> extends PurchaseParam<String> {

	/**
	 * Parameter for id of the tariff, which depends on the tariff and the project, which were chosen for the payment.
	 * <br /><br />This {@link PurchaseParam} is mandatory if your purchase
	 * initialized with the tariff-key:
	 * <pre>
	 * {@code
	 * final IMironixPurchase purchaseByTariffKey = MironixPurchaseFactory.createForTariffKey();
	 * purchaseByTariffKey.setParam(PurchaseParamByTariffKey.TARIFF_KEY, {useyourtariffkey});
     * }
     * </pre>
	 */
	public static final PurchaseParam<String> TARIFF_KEY = new PurchaseParam<>("TARIFF_KEY");
	/**
	 * Parameter for id of the project, which depends in which project the tariff-key was created
	 * <br /><br />This {@link PurchaseParam} is mandatory if your purchase
	 * initialized with the tariff-key:
	 * <pre>
	 * {@code
	 * final IMironixPurchase purchaseByTariffKey = MironixPurchaseFactory.createForTariffKey();
	 * purchaseByTariffKey.setParam(PurchaseParamByTariffKey.TARIFF_KEY, {useyourtariffkey});
	 * purchaseByTariffKey.setParam(PurchaseParamByTariffKey.PROJECT_ID, {useyourprojectid});
     * }
     * </pre>
	 */
	public static final PurchaseParam<Long> PROJECT_ID = new PurchaseParam<>("PROJECT_ID");

	/**
	 * Private, so the class only holds constants. They are plain PurchaseParam objects, which is
	 * why PROJECT_ID can carry a Long value even though this class extends PurchaseParam<String>.
	 */
	private PurchaseParamByTariffKey(final String key) {
		super(key);
	}
}
