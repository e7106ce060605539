package com.mironix.android.api.impl;

// Holds the simulated status, error codes and confirmation of a sandbox purchase.
public class SandboxResult {

	private MironixStatus mironixStatus;

	//API errors
	private long		errorCode;
	/**
	 * Exposed as the API error code through getApiErrorCode and setApiErrorCode.
	 */
	private int 		errorDetail;

	private boolean 	confirmed;

	/**
	 * Starts with both error codes at 0 and confirmed set to true. A null status is stored as
	 * given.
	 */
	public SandboxResult(MironixStatus mironixStatus) {
		this.mironixStatus = mironixStatus;

		this.errorCode = 0;
		this.errorDetail = 0;

		//Sandbox results are confirmed by default.
		this.confirmed = true;
	}

	public int getApiErrorCode() {
		return errorDetail;
	}

	public long getErrorCode() {
		return errorCode;
	}

	public MironixStatus getMironixStatus() {
		return mironixStatus;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setApiErrorCode(int apiErrorCode) {
		this.errorDetail = apiErrorCode;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public void setMironixStatus(MironixStatus mironixStatus) {
		this.mironixStatus = mironixStatus;
	}
}
