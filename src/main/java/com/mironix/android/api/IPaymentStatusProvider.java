package com.mironix.android.api;

import android.content.Context;

/**
 * Asks the payment service for the status of an earlier purchase. Get one from
 * {@link PaymentStatusProviderFactory}.
 */
public interface IPaymentStatusProvider {

	/**
	 * Asks for the status of the purchase and hands the answer to the listener, also when the
	 * service cannot be reached.
	 */
	void getStatus(Context context, IMironixStatusResultReceiver listener, String inappPurchaseId);
}
