/*
 * Polls the payment status of the current in-app purchase and feeds it into the payment flow.
 * getStatus stores the session and service in static fields, then posts a signed StatusReq.
 * requestExecuted later reads those same fields, copies the StatusRes into the session's
 * PaymentStatusBO and calls FlowLogic.update. Failures in getStatus, including no network, are
 * routed into requestExecuted with an empty response, so a failed poll still reaches the flow as
 * an unsuccessful status.
 */
package com.mironix.android.rt.impl.ws;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.MironixService;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.logic.FlowLogic;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.tasks.IOnControllerRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.IdGenerator;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;
import com.mironix.android.rt.impl.ws.model.StatusReq;
import com.mironix.android.rt.impl.ws.model.StatusRes;

import org.apache.http.client.methods.HttpPost;

public class GetStatusController<T extends MironixActivity> extends
		AbstractController implements IOnControllerRequestExecuted {

	private static GetStatusController instance;
	/**
	 * Static, so getStatus must run before requestExecuted, and a second getStatus call replaces
	 * the session that a pending response will update.
	 */
	private static MironixSession session;
	private static MironixService service;


    private GetStatusController(String projectSecret) {

		super(projectSecret);

	}

	public static GetStatusController getInstance(String projectSecret) {

		if (instance == null) {
			instance = new GetStatusController<MironixActivity>(
					projectSecret);

		} else {
			instance.setProjectSecret(projectSecret);
		}

		return instance;

	}

	@Override
	protected String getFilePrefix() {

		throw new UnsupportedOperationException(
				"getFilePrefix() not supported in GetStatusController");

	}

	@Override
	protected String getDefaultFilename() {

		throw new UnsupportedOperationException(
				"getDefaultFilename() not supported in GetStatusController");

	}

	public void getStatus(T activity, MironixSession gotSession,
			MironixService gotService) {

		try {
			session = gotSession;
			service = gotService;

			if (!AndroidSDKUtil.networkConnectionActive(activity)) {
				// Acts as an empty response, so the session is marked updated with success false
				// and the flow moves on.
				requestExecuted(activity, "", "");
				return;
			}

			ProjectBO projectBO = session.getProjectBO();

			StatusReq statusReq = new StatusReq();
			statusReq.setProjectid(session.getProjectId());

			String inApppurchaseID = IdGenerator.generatePurchaseID(activity,
					session);

			statusReq.setInapppurchaseid(inApppurchaseID);

			// Signed with this controller's projectSecret and the ProjectBO id plus the purchase
			// id, with no data checksum or TAN.
			statusReq.setChecksum(CryptoTool.calcAccessToken(projectSecret,
					projectBO.getId(), null, inApppurchaseID, null));

			HttpPost post = createHttpPost(WSUrl.getPSMSStatusUrl(),
					JsonParser.serializeStatusReq(statusReq));

			// This controller is handed to the task as its IOnControllerRequestExecuted listener,
			// with the session's timeout.
			HTTPControllerRequestTask GetStatusRequestTask = new HTTPControllerRequestTask(
					activity, this, null, false, null, 
					session.getStartParams().getHttpRequestTimeoutMsec());

			runningTasks.add(GetStatusRequestTask);

			LogUtil.logD(this, "Getting Status in HttpPostRequestTask"
					+ GetStatusRequestTask.toString());
			GetStatusRequestTask.execute(post);
		} catch (Exception e) {
			LogUtil.logD(this, "Getting Status failed: ", e);

			// Same fallback as the offline case.
			requestExecuted(activity, "", "");
		}

	}

	@Override
	public <T extends Context> void requestExecuted(T context, String response,
			String additionalInfo) {

		StatusRes res = null;

		try {
			// Null and empty are treated alike as a failed poll; only the updated and success
			// flags change.
			if (response == null || "".equals(response)) {

				LogUtil.logD(this, "Processing GetStatus empty response.");
				session.setPaymentStatusUpdated(true);
				session.getPaymentStatusBO().setSuccess(false);

			} else {
				res = JsonParser.deserializeStatusRes(response);
				LogUtil.logD(this, "Processing GetStatus response:" + res);
				// Marked confirmed before the fields are copied; if a later step throws, the catch
				// sets success false but confirmed stays true.
				session.getPaymentStatusBO().setPaymentStatusConfirmed(true);
				session.getPaymentStatusBO().setErrordetails(
						res.getErrorDetails());
				session.getPaymentStatusBO().setOptincompleted(
						res.getOptincompleted());
				session.getPaymentStatusBO().setHandshakestatusBO(
						res.getHandshakeStatus());
				session.getPaymentStatusBO().setPsmsbillingtan(
						res.isPsmsbillingtan());
				session.getPaymentStatusBO().setStatus(res.getStatus());

				// A null status leaves the completed flag untouched; otherwise it becomes true
				// only for PaymentStatus.SUCCESS.
				if(res.getStatus()!=null){
					session.getPaymentStatusBO().setPaymentcompleted(
							res.getStatus() == PaymentStatus.SUCCESS);
				}

				
				// The raw response is kept, and the update flags are set last, after every field
				// was copied.
				session.setLastStatusUpdate(res);
				session.setPaymentStatusUpdated(true);
				session.getPaymentStatusBO().setSuccess(true);
			}

		} catch (Exception e) {
			LogUtil.logD(this, "Parsing GetStatus response failed:", e);
			
			session.setPaymentStatusUpdated(true);
			session.getPaymentStatusBO().setSuccess(false);
		}
		
		// The flow is only advanced when the context is a MironixActivity. Otherwise the status
		// update stays in the session unreported.
		if(context instanceof MironixActivity){
			FlowLogic.update((MironixActivity)context,session, service);

		}else{
			LogUtil.logD(this, "GetStatusController called from the wrong Context.");
		}

	}



}
