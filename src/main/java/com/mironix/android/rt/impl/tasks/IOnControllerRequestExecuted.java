package com.mironix.android.rt.impl.tasks;

import android.content.Context;

import com.mironix.android.api.MironixActivity;

import java.util.List;

/**
 * A web service controller that receives the responses of its {@link HTTPControllerRequestTask}s
 * on the main thread and keeps the list of its running tasks.
 */
public interface IOnControllerRequestExecuted {

	/**
	 * @param context the context the task was started with
	 * @param response the body, "" for no content or a canceled request, null for a failure
	 * @param filename the file the response belongs in, or null when it is not stored
	 */
	<T extends Context> void requestExecuted(T context, String response, String filename);

	/** The list a retrying task adds its follow-up task to. */
	<T extends MironixActivity> List<HTTPControllerRequestTask> getTaskList();
}
