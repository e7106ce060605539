package com.mironix.android.api;

import com.mironix.android.api.impl.MironixStatus;

/**
 * The answer to a status query made through {@link IPaymentStatusProvider}.
 */
public interface IMironixStatusResult {

	long getErrorCode();

	int getErrorDetail();

	String getErrorMessage();

	String getInappPurchaseId();

	/** @return the payment's status, or null when the request was not successful */
	MironixStatus getStatus();

	/** @return false when the payment service could not be asked or gave no usable answer */
	boolean isRequestSuccessful();
}
