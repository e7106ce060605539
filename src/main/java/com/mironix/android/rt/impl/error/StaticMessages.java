package com.mironix.android.rt.impl.error;

/**
 * The fixed English texts that go with the library's error codes in the result handed to the
 * merchant's activity.
 */
public final class StaticMessages {

	private StaticMessages() {
	}

	/**
	 * @return the text for the error code; codes without a text of their own get a general one
	 *         that names the code
	 */
	public static String getStaticErrorMessageForMerchantCallback(final long errorCode) {
		if (errorCode == 20090101L) {
			return "No payment configuration for this button, country or tariff.";
		} else if (errorCode == 20090127L) {
			return "The mobile operator is not supported.";
		} else if (errorCode == 20090801L) {
			return "Internal error.";
		} else if (errorCode == 20090802L) {
			return "No internet connection.";
		} else if (errorCode == 20090803L) {
			return "The SMS could not be sent.";
		} else if (errorCode == 20090804L) {
			return "The SIM card is missing or not ready.";
		} else if (errorCode == 10210111L) {
			return "The payment was canceled by the user.";
		} else if (errorCode == 10210128L) {
			return "No confirmation SMS was received.";
		}
		return "Payment error " + errorCode + ".";
	}
}
