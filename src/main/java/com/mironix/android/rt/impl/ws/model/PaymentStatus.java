package com.mironix.android.rt.impl.ws.model;

/**
 * The status of a payment as the payment web service reports it.
 */
public enum PaymentStatus {
	SUCCESS, ERROR, INPROGRESS
}
