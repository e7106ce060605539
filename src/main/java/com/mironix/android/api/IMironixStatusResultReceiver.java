package com.mironix.android.api;

/**
 * Receives the answer of {@link IPaymentStatusProvider#getStatus}; it is called on the main thread.
 */
public interface IMironixStatusResultReceiver {

	void statusResponse(IMironixStatusResult result);
}
