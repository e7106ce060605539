/*
 * Writes messages to the Android debug log under one tag, but only while StoragePaths.debug is
 * set.
 */
package com.alnevio.online.utils;

import android.util.Log;

import com.alnevio.online.config.StoragePaths;

public class LogUtil {
	public static void logException(Exception e) {
		if(e == null){
			return;
		}
		// Only the cause's stack trace is logged, so an exception without a cause produces no
		// output.
		Throwable ress = e.getCause();
		if(ress == null){
			return;
		}
		String error = Log.getStackTraceString(ress);
		if (StoragePaths.debug) {
			Log.d("SocialSdk-Online", error);
		}
	}

	public static void logDebug(String msg) {
		if (StoragePaths.debug) {
			// Concatenating with "" makes a null message log as "null".
			Log.d("SocialSdk-Online", "" + msg);
		}
	}

	public static void logInfo(String msg) {
		if (StoragePaths.debug) {
			Log.d("SocialSdk-Online", "" + msg);
		}
	}

	public static void logNotice(String msg) {
		if (StoragePaths.debug) {
			Log.d("SocialSdk-Online", "" + msg);
		}
	}
}
