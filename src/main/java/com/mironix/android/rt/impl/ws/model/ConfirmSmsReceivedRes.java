/*
 * Holds the confirm-SMS-received reply as an enum status plus a JsonResError, with a toString for
 * logging.
 */
package com.mironix.android.rt.impl.ws.model;

public class ConfirmSmsReceivedRes {

	/**
	 * Typed as the enum, so only SUCCESS, ERROR or null can be held.
	 */
	private ConfirmSmsReceivedStatus status;

	private JsonResError error;

	public JsonResError getError() {
		return error;
	}

	public ConfirmSmsReceivedStatus getStatus() {
		return status;
	}

	public void setError(JsonResError error) {
		this.error = error;
	}

	public void setStatus(ConfirmSmsReceivedStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ConfirmSmsReceivedRes"); //$NON-NLS-1$
		// The enum's toString returns its stored text, so a success prints {status=SUCCESS.
		sb.append("{status=").append(status); //$NON-NLS-1$
		sb.append(", error=").append(error); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
