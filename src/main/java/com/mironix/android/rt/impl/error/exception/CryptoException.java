/*
 * Checked exception with an optional message and, through the two-argument constructor, a wrapped
 * cause.
 */
package com.mironix.android.rt.impl.error.exception;

public class CryptoException extends Exception {

	public CryptoException() {
	}

	public CryptoException(final String msg) {
		super(msg);
	}

	public CryptoException(final String msg, final Exception e) {
		super(msg, e);
	}

}
