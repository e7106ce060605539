package com.mironix.android.rt.impl;

import android.util.Log;

/**
 * The library's log: every line goes to the Android log under the tag "Mironix", prefixed with
 * the class that wrote it and, once a payment has one, its purchase id.
 */
public final class LogUtil {

	private static final String TAG = "Mironix";

	private static volatile String currentPurchaseId;

	private LogUtil() {
	}

	/**
	 * @param purchaseId the purchase id of the running payment, or null when none runs
	 */
	public static void setCurrentPurchaseId(final String purchaseId) {
		currentPurchaseId = purchaseId;
	}

	public static void logD(final Object source, final String message) {
		Log.d(TAG, prefix(source) + message);
	}

	public static void logD(final Object source, final String message, final Throwable throwable) {
		Log.d(TAG, prefix(source) + message, throwable);
	}

	public static void logD(final Object source, final Throwable throwable) {
		Log.d(TAG, prefix(source) + throwable, throwable);
	}

	public static void logE(final Object source, final Throwable throwable) {
		Log.e(TAG, prefix(source) + throwable, throwable);
	}

	/** A class names itself; any other source is named by its class. */
	private static String prefix(final Object source) {
		final Class<?> type = source instanceof Class ? (Class<?>) source : source == null ? null : source.getClass();
		final String name = type == null ? "?" : type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
		return (currentPurchaseId == null || currentPurchaseId.isEmpty() ? "" : "[" + currentPurchaseId + "] ")
				+ name + ": ";
	}
}
