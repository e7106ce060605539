package com.mironix.android.rt.impl.tasks;

/**
 * Receives the response of an {@link HTTPRequestTask} on the main thread.
 */
public interface IOnRequestExecuted {

	/**
	 * @param response the body, "" for no content or a canceled request, null for a failure
	 * @param inappPurchaseId the purchase the request was made for
	 */
	void requestExecuted(String response, String inappPurchaseId);
}
