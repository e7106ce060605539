package com.mironix.android.api;

/**
 * Intermediate information about a running payment, passed to
 * {@link MironixActivity#paymentInprogress(IMironixInprogress)} once the payment SMS is sent.
 */
public interface IMironixInprogress {

	String getExternalUid();

	String getInappPurchaseId();

	String getMyId();

	String getProductname();

	Long getReportingId();

	String getServicename();
}
