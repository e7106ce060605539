/*
 * Delivers the result of the request to an IOnControllerRequestExecuted listener, together with
 * the activity and the file name. When endlessRetry is set and an attempt yields null, it runs the
 * same request again in a new task and adds that task to the listener's task list.
 */
package com.mironix.android.rt.impl.tasks;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;

public class HTTPControllerRequestTask extends AbstractHttpRequestTask {

	private IOnControllerRequestExecuted listener;
	private MironixActivity context;
	private String fileName;

	public HTTPControllerRequestTask(MironixActivity c, IOnControllerRequestExecuted listener,
			String filename, boolean endlessRetryParam, Integer retryCount, Long timeoutInMilliseconds) {
		super(endlessRetryParam, retryCount, timeoutInMilliseconds);
		this.context = c;
		this.listener = listener;
		this.fileName = filename;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Lets the polling loop in doInBackground stop at its next check.
		canceled = true;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		try {
			if (listener != null) {
				// Only attempts 1 and 2 retry. Starting from the default count of 1, attempts 1
				// and 2 each start a follow-up, and attempt 3 delivers its result even if that
				// result is null.
				if (endlessRetry &&  (retryCount <= 2) && (responseString == null) && !isCancelled() && retryCount <= 20) {
					HTTPControllerRequestTask task = new HTTPControllerRequestTask(context, listener,
							this.fileName, endlessRetry, retryCount + 1, timeout);
					// Adding the task to the listener's list lets whatever holds that list reach
					// the follow-up task.
					listener.getTaskList().add(task);
					task.execute(params);
				} else if (responseString == null && isCancelled()) {
					// A cancelled task with no result reports an empty string instead of null.
					listener.requestExecuted(context, "", fileName);
				} else {
					listener.requestExecuted(context, responseString, fileName);
				}
			}
			// The fields are cleared after delivery, so this task's result cannot be read again.
			responseString = null;
			response = null;
		} catch (Exception e) {
			LogUtil.logD(HTTPControllerRequestTask.class, "Could not finish HTTP Post request.", e);
		}
	}
}
