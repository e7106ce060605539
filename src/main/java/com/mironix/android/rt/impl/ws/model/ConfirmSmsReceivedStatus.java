/*
 * Lists the two outcomes of an SMS receipt confirmation, each carrying the text its toString
 * returns; for example, ERROR prints "ERROR".
 */
package com.mironix.android.rt.impl.ws.model;

public enum ConfirmSmsReceivedStatus {
	SUCCESS("SUCCESS"), ERROR("ERROR");

	private final String status;

	private ConfirmSmsReceivedStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return this.status;
	}
}
