/*
 * Runs one HTTP request off the UI thread under a wall-clock limit. doInBackground keeps the first
 * request in params, builds a client from the timeout, and executes the request on a separate
 * worker thread. It then polls once a second until the worker ends, the deadline passes, or
 * canceled is set. The worker writes the outcome to responseString, which subclasses read in
 * onPostExecute together with params, retryCount and endlessRetry to decide between retrying and
 * delivering.
 */
package com.mironix.android.rt.impl.tasks;

import android.os.AsyncTask;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbstractHttpRequestTask extends AsyncTask<HttpUriRequest, Void, Void> {

	/**
	 * Null means failure, an empty string means the server answered 304, and any other value is
	 * the body of a 200 response; while the worker has not finished it stays null.
	 */
	protected String responseString;

	/**
	 * Must be non-null: doInBackground unboxes it to compute the polling deadline and also passes
	 * it to the client parameters.
	 */
	protected final Long timeout;
	/**
	 * Kept so that a subclass can submit the same request again when it retries.
	 */
	protected HttpUriRequest params;
	protected HttpResponse response;
	/**
	 * Set from the subclasses' onCancelled; the polling loop checks it once per second and stops
	 * waiting.
	 */
	protected boolean canceled;
	protected boolean endlessRetry;
	/**
	 * Attempt number for this task; subclasses compare it with their retry limit and pass
	 * retryCount + 1 to the follow-up task.
	 */
	protected int retryCount;

	public AbstractHttpRequestTask(boolean endlessRetryParam, Integer retryNumber, Long timeoutInMilliseconds) {
		this.endlessRetry = endlessRetryParam;
		timeout = timeoutInMilliseconds;
		// A null count is treated as the first attempt.
		if (retryNumber == null) {
			retryCount = 1;
		} else {
			retryCount = retryNumber;
		}
	}

	@Override
	protected Void doInBackground(final HttpUriRequest... requests) {
		// Only the first request is used; any further arguments are ignored.
		this.params = requests[0];
		final DefaultHttpClient httpClient = new DefaultHttpClient(WSUrl.getHttpParamsWSDefault(timeout));
		// The request runs on its own thread so that this background thread stays free to enforce
		// the deadline and notice cancellation.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					response = httpClient.execute(requests[0]);
					// Status mapping: 200 stores the body, 304 stores an empty string, and every
					// other status stores null.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						responseString = responseHandler.handleResponse(response);
						LogUtil.logD(getClass(), "HttpRequest response: " + responseString);
					} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
						responseString = "";
					} else {
						responseString = null;
					}
				} catch (IOException e) {
					LogUtil.logD(this, "Execution of HTTPRequest failed: " + e);
					responseString = null;
				}
			}
		});
		t.start();
		long now = System.currentTimeMillis();
		long maxTime = now + timeout;
		// Because the loop sleeps a full second between checks, the real wait can overshoot the
		// timeout by up to a second. For example, with 2500 ms the checks fall at about 0, 1000,
		// 2000 and 3000 ms, and the loop exits only at the last one.
		while (t.isAlive() && (System.currentTimeMillis() <= maxTime) && !canceled) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt clears the result, but the loop keeps waiting until one of its
				// three exit conditions holds.
				responseString = null;
			}
		}
		return null;
	}

}
