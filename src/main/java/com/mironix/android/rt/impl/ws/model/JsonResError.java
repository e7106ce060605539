package com.mironix.android.rt.impl.ws.model;

/**
 * The error part of a web service response.
 */
public class JsonResError {

	private String error;
	private String status;

	public String getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "JsonResError{error=" + error + ", status=" + status + "}";
	}
}
