/*
 * Tells the backend that a billing SMS arrived. confirmSmsReceived builds a ConfirmSmsReceivedReq
 * with the billing TAN, a purchase id and a checksum, then posts it as JSON through an
 * HTTPControllerRequestTask. requestExecuted only logs the response. One instance is kept and
 * reused, with its secret refreshed on each getInstance call.
 */
package com.mironix.android.rt.impl.ws;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.tasks.IOnControllerRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.model.ConfirmSmsReceivedReq;

import org.apache.http.client.methods.HttpPost;

public class ConfirmSmsReceivedController<T extends MironixActivity> extends
		AbstractController implements IOnControllerRequestExecuted {

	private static ConfirmSmsReceivedController instance;

	private ConfirmSmsReceivedController(String projectSecret) {
		super(projectSecret);
	}

	/**
	 * The first call creates the single instance; later calls only swap in the new secret, so all
	 * callers share one controller.
	 */
	public static ConfirmSmsReceivedController getInstance(String projectSecret) {
		if (instance == null) {
			instance = new ConfirmSmsReceivedController<MironixActivity>(
					projectSecret);
		} else {
			instance.setProjectSecret(projectSecret);
		}

		return instance;
	}

	public <T extends MironixActivity> void confirmSmsReceived(T activity,
			MironixSession session, String billingTan) {
		try {
			// Without a connection nothing is sent and no callback runs.
			if (!AndroidSDKUtil.networkConnectionActive(activity)) {
				return;
			}

			ConfirmSmsReceivedReq confirmSmsReceivedReq = new ConfirmSmsReceivedReq();
			confirmSmsReceivedReq.setBillingtan(billingTan);
			confirmSmsReceivedReq.setInApppurchaseid(IdGenerator
					.generatePurchaseID(activity, session));
			confirmSmsReceivedReq.setProjectid(session.getProjectId());
			// The checksum uses the session's own secret rather than this controller's
			// projectSecret, over project id, purchase id and TAN, with no data checksum.
			confirmSmsReceivedReq.setChecksum(CryptoTool.calcAccessToken(
					session.getSecret(), session.getProjectId(), null,
					confirmSmsReceivedReq.getInApppurchaseid(), billingTan));

			LogUtil.logD(ConfirmSmsReceivedController.class,
					"Confirming sms received.");

			HttpPost post = createHttpPost(
					WSUrl.getConfirmSmsReceivedUrl(),
					JsonParser.serialzeConfirmSmsReceivedReq(confirmSmsReceivedReq));

			// This controller, which implements IOnControllerRequestExecuted, is handed to the
			// task; the timeout comes from the session's start parameters.
			HTTPControllerRequestTask confirmSmsReceivedRequestTask = new HTTPControllerRequestTask(
					activity, this, null, false, null, 
					session.getStartParams().getHttpRequestTimeoutMsec());

			// Registered so areTasksRunning and clearAllTasks can see it.
			runningTasks.add(confirmSmsReceivedRequestTask);
			LogUtil.logD(this, "Confirming SMS received in HttpPostRequestTask"
					+ confirmSmsReceivedRequestTask.toString());
			confirmSmsReceivedRequestTask.execute(post);
		} catch (Exception e) {
			// Every failure, including a null session, is only logged; the caller gets no signal.
			LogUtil.logD(ConfirmSmsReceivedController.class,
					"Confirm SMS received failed:", e);
		}
	}

	@Override
	protected String getFilePrefix() {
		// This controller keeps no files, so both file-name hooks throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException(
				"getFilePrefix() not supported in ConfirmSmsReceivedController");
	}

	@Override
	protected String getDefaultFilename() {
		throw new UnsupportedOperationException(
				"getDefaultFilename() not supported in ConfirmSmsReceivedController");
	}

	@Override
	public <T extends Context> void requestExecuted(T context, String response,
			String additionalInfo) {
		LogUtil.logD(ConfirmSmsReceivedController.class,
				"ConfirmSmsReceivedRequest successfully executed. Response:"
						+ response);
	}

}
