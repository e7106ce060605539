/*
 * Reports the answer to a status query for one in-app purchase as a mutable bean implementing
 * IMironixStatusResult. requestSuccessful is held apart from status, so a caller can tell whether
 * the query itself succeeded separately from the purchase's status, alongside an error code,
 * detail and message. equals, hashCode and toString are not overridden.
 */
package com.mironix.android.api.impl;

import com.mironix.android.api.IMironixStatusResult;

public class MironixStatusResult implements IMironixStatusResult {

	private MironixStatus	status;

	/**
	 * Primitive, so it reads false until setRequestSuccessful(true) is called. In the same way,
	 * errorCode and errorDetail start at 0 and the object fields start as null.
	 */
	private boolean		requestSuccessful;

	private long			errorCode;

	private int			errorDetail;

	private String		errorMessage;

	private String		inappPurchaseId;

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#getErrorCode()
	 */
	@Override
	public long getErrorCode() {
		return errorCode;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#getErrorDetail()
	 */
	@Override
	public int getErrorDetail() {
		return errorDetail;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#getInappPurchaseId()
	 */
	@Override
	public String getInappPurchaseId() {
		return inappPurchaseId;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#getStatus()
	 */
	@Override
	public MironixStatus getStatus() {
		return status;
	}

	/* (non-Javadoc)
	 * @see com.mironix.android.api.IMironixStatusResult#isRequestSuccessful()
	 */
	@Override
	public boolean isRequestSuccessful() {
		return requestSuccessful;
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

	public void setRequestSuccessful(final boolean requestSuccessful) {
		this.requestSuccessful = requestSuccessful;
	}

	public void setStatus(final MironixStatus status) {
		this.status = status;
	}

}
