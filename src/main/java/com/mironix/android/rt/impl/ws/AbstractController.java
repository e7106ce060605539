/*
 * Base for the web-service controllers. Subclasses build JSON POST requests with createHttpPost,
 * wrap them in HTTPControllerRequestTask instances and add them to the static runningTasks list,
 * which areTasksRunning and clearAllTasks then inspect or cancel across every controller. Each
 * controller holds a project secret, replaceable through setProjectSecret, which together with the
 * subclass prefix feeds generateFilename.
 */
package com.mironix.android.rt.impl.ws;

import android.os.AsyncTask;
import android.os.Build;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public abstract class AbstractController {

	protected static volatile List<HTTPControllerRequestTask> runningTasks = new ArrayList<HTTPControllerRequestTask>();

	protected String fileName;

	protected String projectSecret;

	protected AbstractController(String projectSecret) {
		this.projectSecret = projectSecret;
	}

	/**
	 * Returns true if any task is PENDING or RUNNING, and keeps walking after that so every
	 * FINISHED task is pruned; for [FINISHED, RUNNING] the first is removed and true is returned,
	 * and an empty list gives false.
	 */
	public static boolean areTasksRunning() {
		boolean running = false;
		for (Iterator<HTTPControllerRequestTask> iterator = runningTasks.iterator(); iterator.hasNext();) {
			HTTPControllerRequestTask task = iterator.next();
			AsyncTask.Status taskStatus = task.getStatus();
			if (!running) {
				running = taskStatus == AsyncTask.Status.RUNNING
						|| taskStatus == AsyncTask.Status.PENDING;
			}
			if (taskStatus == AsyncTask.Status.FINISHED) {
				iterator.remove();
			}
		}

		return running;
	}

	public static void clearAllTasks() {
		for (HTTPControllerRequestTask task : runningTasks) {
			AsyncTask.Status taskStatus = task.getStatus();
			if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING) {
				// Only live tasks are cancelled, with interruption allowed; finished ones are left
				// alone.
				task.cancel(true);
			}
			runningTasks = new ArrayList<HTTPControllerRequestTask>();
		}
	}

	/**
	 * The user-agent carries library version, device, model and API level, and the body is sent as
	 * a UTF-8 string entity; UnsupportedEncodingException reaches the caller.
	 */
	protected HttpPost createHttpPost(String url, String postString)
			throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(url);
		post.setHeader("Content-type", "application/json");
		post.setHeader("Accept", "application/json");
		post.setHeader(
				"user-agent",
				"PSMS SDK " + AndroidSDKUtil.getLibVersion() + "; "
						+ AndroidSDKUtil.getDeviceInfo() + "/"
						+ AndroidSDKUtil.getModelInfo() + "; APILEVEL: "
						+ Build.VERSION.SDK);
		StringEntity entity;

		entity = new StringEntity(postString, HTTP.UTF_8);
		post.setEntity(entity);

		return post;
	}

	protected abstract String getFilePrefix();

	protected abstract String getDefaultFilename();

	/**
	 * A set fileName is returned as is; otherwise the name is the first nine hex characters of the
	 * MD5 of prefix plus secret, not stored, and on any hashing failure it is prefix plus default
	 * name.
	 */
	protected String generateFilename() {
		if (fileName == null) {
			StringBuilder stringBuilder = null;

			try {
				stringBuilder = new StringBuilder(CryptoTool.stringToMD5(
						String.valueOf(getFilePrefix() + projectSecret))
						.substring(0, 9));
			} catch (Exception e) {
				LogUtil.logD(this,
						"Generating file name failed, using default file name.");
				return String.valueOf(getFilePrefix() + getDefaultFilename());
			}

			return stringBuilder.toString();
		} else {
			return fileName;
		}
	}

	/**
	 * Returns the shared list itself, holding the tasks of every controller.
	 */
	public <T extends MironixActivity> List<HTTPControllerRequestTask> getTaskList() {
		return runningTasks;
	}

	protected void setProjectSecret(String projectSecret) {
		this.projectSecret = projectSecret;
	}
}
