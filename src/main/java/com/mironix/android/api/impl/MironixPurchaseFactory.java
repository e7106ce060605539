package com.mironix.android.api.impl;

import com.mironix.android.api.IMironixPurchase;

/**
 * The button-id methods always pass 1 to MironixPurchase and the tariff-key methods always pass 2. A
 * live purchase and a sandbox purchase of the same kind must use the same value.
 */
public class MironixPurchaseFactory {

	/** Private constructor, because all methods are static. */
	private MironixPurchaseFactory() {

		// nothing to do here.
	}

	/**
	 * Create IMironixPurchase for Merchant-Service BUTTON_ID with empty PurchaseParams
	 * @return IMironixPurchase
	 */
	public static IMironixPurchase createForButtonId() {

		return new MironixPurchase(1);
	}

	/**
	 * Create IMironixPurchase for Tariff-Key with empty PurchaseParams
	 * @return IMironixPurchase
	 */
	public static IMironixPurchase createForTariffKey() {

		return new MironixPurchase(2);
	}

	/**
	 * Creates a dummy IMironixPurchase for testing in sandbox-mode, for the purchaseFlow with a button id.
	 *
	 * @param status indication of payment-success, for testing in sandbox-mode
	 * @param errorCode more explicit error-reason
	 * @param apiErrorCode error-code in case of an expected or unexpected error
	 * @param confirmed indication if confirmation is provided
	 *
	 * @return sandbox (dummy) IMironixPurchase with empty{@link com.mironix.android.api.impl.PurchaseParam} map
	 */
	public static IMironixPurchase createSandboxPurchaseForButtonId(final MironixStatus status,
																final long errorCode,
																final int apiErrorCode,
																final boolean confirmed) {

		// SandboxResult starts with zero error codes and confirmed set to true. Each setter below
		// replaces that default with the caller's value.
		final MironixPurchase purchase = new MironixPurchase(1);
		final SandboxResult sandboxResult = new SandboxResult(status);
		// apiErrorCode is stored in SandboxResult's errorDetail field.
		sandboxResult.setApiErrorCode(apiErrorCode);
		sandboxResult.setErrorCode(errorCode);
		sandboxResult.setConfirmed(confirmed);
		purchase.setSandboxResult(sandboxResult);

		return purchase;
	}

	/**
	 * Creates a dummy IMironixPurchase for testing in sandbox-mode, for the purchaseFlow with a tariffKey.
	 *
	 * @param status indication of payment-success, for testing in sandbox-mode
	 * @param errorCode more explicit error-reason
	 * @param apiErrorCode error-code in case of an expected or unexpected error
	 * @param confirmed indication if confirmation is provided
	 *
	 * @return sandbox (dummy) IMironixPurchase with empty{@link com.mironix.android.api.impl.PurchaseParam} map
	 */
	public static IMironixPurchase createSandboxForTariffKey(final MironixStatus status,
															final long errorCode,
															final int apiErrorCode,
															final boolean confirmed) {

		// Same steps as the button-id sandbox method; only the constructor value differs.
		final MironixPurchase purchase = new MironixPurchase(2);
		final SandboxResult sandboxResult = new SandboxResult(status);
		sandboxResult.setApiErrorCode(apiErrorCode);
		sandboxResult.setErrorCode(errorCode);
		sandboxResult.setConfirmed(confirmed);
		purchase.setSandboxResult(sandboxResult);

		return purchase;
	}
}
