package com.mironix.android.rt.impl.tasks;

/**
 * Receives the outcome of the {@link InitPaymentAsyncTask} on the main thread.
 */
public interface IOnInitPaymentExecuted {

	/**
	 * @param success true when the payment may go on to the SMS dialog
	 * @param errorCode the error code of a failed check, 0 when none was set
	 */
	void initExecuted(boolean success, long errorCode);
}
