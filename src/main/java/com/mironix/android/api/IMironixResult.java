package com.mironix.android.api;

import com.mironix.android.api.impl.MironixStatus;
import com.mironix.android.rt.impl.broadcast.PSMSType;

/**
 * The final result of a payment, passed to {@link MironixActivity#paymentResult(IMironixResult)}.
 */
public interface IMironixResult {

	Double getAmount();

	PSMSType getBilling();

	String getCountry();

	String getCurrency();

	long getErrorCode();

	int getErrorDetail();

	String getErrorMessage();

	String getInappPurchaseId();

	String getMsisdn();

	String getMyId();

	MironixStatus getStatus();

	/** @return true when the status was confirmed by the payment service or the sandbox preset */
	boolean isConfirmed();
}
