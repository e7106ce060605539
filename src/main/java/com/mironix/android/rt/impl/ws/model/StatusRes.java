/*
 * Holds the reply to a status query: a PaymentStatus, the purchase id it refers to, several
 * boolean flags, a PSMSType, a handshake status object and error details. The fields are filled
 * through the setters and read back through the getters. Nothing here links the flags to the
 * status or checks them against each other. The boolean flags start false, so a reply that never
 * sets them reads every flag as false.
 */
package com.mironix.android.rt.impl.ws.model;

import com.mironix.android.rt.impl.broadcast.PSMSType;
import com.mironix.android.rt.impl.model.ErrorDetails;
import com.mironix.android.rt.impl.model.HandshakeStatusBO;

public class StatusRes {

	/**
	 * Written with the full package name, but it is the same PaymentStatus type the getter and
	 * setter use, since both live in this package.
	 */
	private com.mironix.android.rt.impl.ws.model.PaymentStatus status;

	private String inapppurchaseid;

	private boolean optincompleted;

	private PSMSType psmstype;

	private boolean psmsbillingtan;

	private boolean success;

	private boolean retry;

	private HandshakeStatusBO handshakeStatus;

	private ErrorDetails errorDetails;

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public HandshakeStatusBO getHandshakeStatus() {
		return handshakeStatus;
	}

	public String getInapppurchaseid() {
		return inapppurchaseid;
	}

	/**
	 * Uses a get prefix on a boolean where the other flags use is. JavaBeans introspection accepts
	 * either form, so the property name stays optincompleted.
	 */
	public boolean getOptincompleted() {
		return optincompleted;
	}

	public PSMSType getPsmstype() {
		return psmstype;
	}

	public PaymentStatus getStatus() {
		return status;
	}

	public boolean isPsmsbillingtan() {
		return psmsbillingtan;
	}

	public boolean isRetry() {
		return retry;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setErrorDetails(ErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}

	public void setHandshakeStatus(HandshakeStatusBO handshakeStatus) {
		this.handshakeStatus = handshakeStatus;
	}

	public void setInapppurchaseid(String inapppurchaseid) {
		this.inapppurchaseid = inapppurchaseid;
	}

	public void setOptincompleted(boolean optincompleted) {
		this.optincompleted = optincompleted;
	}

	public void setPsmsbillingtan(boolean psmsbillingtan) {
		this.psmsbillingtan = psmsbillingtan;
	}

	public void setPsmstype(PSMSType psmstype) {
		this.psmstype = psmstype;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public void setStatus(PaymentStatus status) {
		this.status = status;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The output is labelled PsmsGetStatusRes rather than with the class name, so a log search
		// for this response must use that label.
		sb.append("PsmsGetStatusRes"); //$NON-NLS-1$
		sb.append("{status=").append(status).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("inapppurchaseid=").append(inapppurchaseid).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("optincompleted=").append(optincompleted).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("psmstype=").append(psmstype).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("psmsbillingtan=").append(psmsbillingtan).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("success=").append(success).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("retry=").append(retry).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		// handshakeStatus and errorDetails are appended through String.valueOf and their own
		// toString, printing null when unset.
		sb.append("handshakeStatus=").append(handshakeStatus).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("errorDetails=").append(errorDetails); //$NON-NLS-1$
		sb.append("}"); //$NON-NLS-1$
		return sb.toString();
	}

}
