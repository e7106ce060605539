package com.mironix.android.api.impl;

public enum MironixStatus {
	ERROR, SUCCESS, INPROGRESS;

	/**
	 * Maps a status string to a {@link MironixStatus}.
	 * <code>ERROR</code>, <code>CANCEL</code> and <code>EXCEPTION</code> map to {@link #ERROR};
	 * unknown values give <code>null</code>.
	 */
	public static MironixStatus parseStatus(final String status) {
		// equals is called on the literals, so a null status is handled without error and falls
		// through to null like any unknown value.
		if ("ERROR".equals(status) || "CANCEL".equals(status) || "EXCEPTION".equals(status))
			return ERROR;
		else if ("SUCCESS".equals(status))
			return SUCCESS;
		else if ("INPROGRESS".equals(status))
			return INPROGRESS;
		else
			return null;
	}
}
