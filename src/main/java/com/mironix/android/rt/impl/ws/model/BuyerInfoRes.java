/*
 * Holds the buyer info service reply: a free-form status String and a JsonResError, set either
 * through the two-argument constructor or through the setters.
 */
package com.mironix.android.rt.impl.ws.model;

public class BuyerInfoRes {

	private String status;

	private JsonResError error;

	/**
	 * Leaves both fields null so that the object can be created first and filled through the
	 * setters.
	 */
	public BuyerInfoRes() {
		super();
	}

	public BuyerInfoRes(String status, JsonResError error) {
		super();
		this.status = status;
		this.error = error;
	}

	public JsonResError getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}

	public void setError(JsonResError error) {
		this.error = error;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("BuyerInfoRes"); //$NON-NLS-1$
		sb.append("{status=").append(status); //$NON-NLS-1$
		// Appending the error goes through String.valueOf, so a null error prints as error=null
		// instead of throwing.
		sb.append(", error=").append(error); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
