/*
 * Delivers the result of the request to an IOnRequestExecuted listener, tagged with the in-app
 * purchase id. With endlessRetry set, a null result starts a new task for the same request, up to
 * attempt 3. Unlike the controller variant, the follow-up task is not recorded anywhere.
 */
package com.mironix.android.rt.impl.tasks;

import android.content.Context;

import com.mironix.android.rt.impl.LogUtil;

public class HTTPRequestTask extends AbstractHttpRequestTask {

	private IOnRequestExecuted listener;
	private Context context;
	private String fileName;
	private String inappPurchaseId;

	public HTTPRequestTask(Context c, IOnRequestExecuted listener, String filename, boolean endlessRetryParam, Integer retryCount,
			Long timeoutInMilliseconds, String inappPurchaseId) {
		super(endlessRetryParam, retryCount, timeoutInMilliseconds);
		this.context = c;
		this.listener = listener;
		this.fileName = filename;
		this.inappPurchaseId = inappPurchaseId;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Ends the polling loop early in doInBackground.
		canceled = true;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		try {
			if (listener != null) {
				// Attempts 1 and 2 retry on a null result; attempt 3 passes whatever it got,
				// including null, to the listener.
				if (endlessRetry && (retryCount <= 2) && (responseString == null) && !isCancelled() && retryCount <= 20) {
					new HTTPRequestTask(context, listener, this.fileName, endlessRetry,
							retryCount + 1, timeout, inappPurchaseId).execute(params);
				} else if (responseString == null && isCancelled()) {
					// After cancellation a missing result becomes an empty string, so the listener
					// never receives null in this case.
					listener.requestExecuted("", inappPurchaseId);
				} else {
					listener.requestExecuted(responseString, inappPurchaseId);
				}

			}
			responseString = null;
			response = null;
		} catch (Exception e) {
			LogUtil.logD(HTTPRequestTask.class, "Could not finish HTTP Post request.", e);
		}
	}
}
