/*
 * Carries the outcome of a purchase back to the caller as a mutable bean implementing
 * IMironixResult: a status, error details, payment data, purchase identifiers, a confirmation flag
 * and the billing type. Each setter stores its value on its own, without checks against the other
 * fields. equals and hashCode are not overridden, so two results match only when they are the same
 * object.
 */
package com.mironix.android.api.impl;

import com.mironix.android.api.IMironixResult;
import com.mironix.android.rt.impl.broadcast.PSMSType;

public class MironixResult implements IMironixResult {

	private MironixStatus	status;

	//Errors

	private long			errorCode;

	/**
	 * Like errorCode, this starts at 0. A result whose error fields were never set therefore
	 * reports 0 for both.
	 */
	private int			errorDetail;

	private String		errorMessage;

	//PaymentData

	private String		currency;

	/**
	 * Boxed Double, so a missing amount stays null instead of reading as 0.0. Callers that unbox
	 * it must handle null.
	 */
	private Double		amount;

	private String		country;

	private String		msisdn;

	//Purchase

	private String		inappPurchaseId;

	private String		myId;

	/**
	 * Primitive boolean, so it reads false until setConfirmed is called.
	 */
	private boolean		confirmed;

	/**
	 * Stays null until setBilling is called, and toString then prints it as 'null'.
	 */
	private PSMSType 	billing;

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getAmount()
	 */
	@Override
	public Double getAmount() {
		return amount;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getBilling()
	 */
	@Override
	public PSMSType getBilling() {
		return billing;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getCountry()
	 */
	@Override
	public String getCountry() {
		return country;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getCurrency()
	 */
	@Override
	public String getCurrency() {
		return currency;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getErrorCode()
	 */
	@Override
	public long getErrorCode() {
		return errorCode;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getErrorDetail()
	 */
	@Override
	public int getErrorDetail() {
		return errorDetail;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getInappPurchaseId()
	 */
	@Override
	public String getInappPurchaseId() {
		return inappPurchaseId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getMsisdn()
	 */
	@Override
	public String getMsisdn() {
		return msisdn;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getMyId()
	 */
	@Override
	public String getMyId() {
		return myId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#getStatus()
	 */
	@Override
	public MironixStatus getStatus() {
		return status;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixResult#isConfirmed()
	 */
	@Override
	public boolean isConfirmed() {
		return confirmed;
	}

	public void setAmount(final Double amount) {
		this.amount = amount;
	}

	public void setBilling(final PSMSType billing) {
		this.billing = billing;
	}

	public void setConfirmed(final boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	public void setErrorCode(final long errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDetail(final int errorDetail) {
		this.errorDetail = errorDetail;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setInappPurchaseId(final String inappPurchaseId) {
		this.inappPurchaseId = inappPurchaseId;
	}

	public void setMsisdn(final String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMyId(final String myId) {
		this.myId = myId;
	}

	public void setStatus(final MironixStatus status) {
		this.status = status;
	}

	/**
	 * Starts with getClass().getSimpleName(), so a subclass prints its own name. Every field
	 * follows in declaration order, with strings, confirmed and billing wrapped in single quotes
	 * and nulls printed as null, for example MironixResult, status=SUCCESS, errorCode=0,
	 * errorDetail=0, errorMessage='null', and so on.
	 */
	@Override
	public String toString() {
		final StringBuilder resultString = new StringBuilder();
		resultString.append(this.getClass().getSimpleName());
		resultString.append(", status=").append(status);
		resultString.append(", errorCode=").append(errorCode);
		resultString.append(", errorDetail=").append(errorDetail);
		resultString.append(", errorMessage='").append(errorMessage).append('\'');
		resultString.append(", currency='").append(currency).append('\'');
		resultString.append(", amount=").append(amount);
		resultString.append(", country='").append(country).append('\'');
		resultString.append(", msisdn='").append(msisdn).append('\'');
		resultString.append(", inappPurchaseId='").append(inappPurchaseId).append('\'');
		resultString.append(", myId='").append(myId).append('\'');
		resultString.append(", confirmed='").append(confirmed).append('\'');
		resultString.append(", billing='").append(billing).append('\'');
		resultString.append('}');
		return resultString.toString();
	}
}
