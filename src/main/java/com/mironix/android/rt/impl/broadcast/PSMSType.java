package com.mironix.android.rt.impl.broadcast;

/**
 * How a tariff bills: MT, by the SMS the operator sends to the buyer (mobile terminated), or MO,
 * by the SMS the buyer sends (mobile originated).
 */
public enum PSMSType {
	MT, MO;

	/**
	 * Case-insensitive lookup; null, "" or an unknown name give null. Example: "mt" gives MT.
	 */
	public static PSMSType getType(final String type) {
		for (final PSMSType value : values()) {
			if (value.name().equalsIgnoreCase(type)) {
				return value;
			}
		}
		return null;
	}
}
