package com.mironix.android.rt.impl.error.exception;

/**
 * The project configuration, the message resources or the start parameters do not allow the
 * payment. The error code, 0 when none is given, is the one the payment is to end with.
 */
public class InvalidConfigurationException extends Exception {

	private final long errorCode;

	public InvalidConfigurationException(final String msg) {
		this(msg, 0L);
	}

	public InvalidConfigurationException(final String msg, final long errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}

	public long getErrorCode() {
		return errorCode;
	}
}
