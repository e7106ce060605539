package com.mironix.android.api.impl;

import android.content.Context;
import android.os.Build;

import com.mironix.android.api.IMironixStatusResultReceiver;
import com.mironix.android.api.IPaymentStatusProvider;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.logic.MironixStatusResultFactory;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.tasks.HTTPRequestTask;
import com.mironix.android.rt.impl.tasks.IOnRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.ProjectConfigController;
import com.mironix.android.rt.impl.ws.model.StatusReq;
import com.mironix.android.rt.impl.ws.model.StatusRes;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * Class responsible for making GetStatus-requests to Mironix, by implementing the
 * IPaymentStatusProvider interface and IOnRequestExecuted for executing the request.
 *
 */
public final class PaymentStatusProvider implements IPaymentStatusProvider, IOnRequestExecuted {

	/**
	 * The same secret is used to load the project configuration and as the key for the request
	 * checksum.
	 */
	private String					secret;

	/**
	 * Assigned at the start of each getStatus call. requestExecuted reads it later, so a second
	 * getStatus call replaces the listener for a request still in flight.
	 */
	private IMironixStatusResultReceiver	listener;

	private long 					timeout;
	/** Constructor with parameter for
	 *
	 * @param secret password for generating an access token for authentication to our server
	 * @param timeout timeout for the status request
	 * */
	public PaymentStatusProvider(final String secret, final long timeout) {
		this.secret = secret;
		this.timeout = timeout;
	}

	/**
	 * Sends and accepts JSON. The user-agent holds the library version, device/model and API
	 * level, and the body is encoded as UTF-8.
	 */
	private HttpPost createHttpPost(final String psmsStatusUrl, final String jsonAsString)
	                                                                                      throws UnsupportedEncodingException {

		final HttpPost psmsStatusReq = new HttpPost(psmsStatusUrl);
		psmsStatusReq.setHeader("Content-type", "application/json");
		psmsStatusReq.setHeader("Accept", "application/json");
		psmsStatusReq.setHeader("user-agent", "PSMS SDK " + AndroidSDKUtil.getLibVersion() + "; "
		                + AndroidSDKUtil.getDeviceInfo() + "/" + AndroidSDKUtil.getModelInfo() + "; APILEVEL: "
		                + Build.VERSION.SDK);
		final StringEntity se = new StringEntity(jsonAsString, "UTF-8");
		psmsStatusReq.setEntity(se);
		return psmsStatusReq;
	}

	/*
	 * (non-Javadoc)
	 * @see com.mironix.android.api.IPaymentStatusProvider#getStatus(android.content.Context, com.mironix.android.api.IMironixStatusResultReceiver, java.lang.String)
	 */
	@Override
	public void getStatus(final Context context, final IMironixStatusResultReceiver listener, final String inappPurchaseId) {

		this.listener = listener;
		// With no connection the request is skipped and a null response is reported at once;
		// requestExecuted treats this the same as an empty response.
		if (!AndroidSDKUtil.networkConnectionActive(context)) {
			LogUtil.logD(PaymentStatusProvider.class, "No network connection active, can't retrieve status from server.");
			requestExecuted(null, inappPurchaseId);

			return;
		}

		try {

			if (AndroidSDKUtil.networkConnectionActive(context)) {
				// create status request object (Json)
				final ProjectBO projectBO = ProjectConfigController.getInstance(secret).getProjectBO(context);
				final StatusReq statusReq = new StatusReq();
				statusReq.setProjectid(projectBO.getId());
				statusReq.setInapppurchaseid(inappPurchaseId);
				// The checksum covers the secret, the project id and the purchase id, and the
				// other two arguments are passed as null.
				statusReq.setChecksum(CryptoTool.calcAccessToken(secret, projectBO.getId(), null, inappPurchaseId, null));


				final HttpPost httpPost = createHttpPost(WSUrl.getPSMSStatusUrl(), JsonParser.serializeStatusReq(statusReq));
				// The task calls back into this object's requestExecuted with the purchase id,
				// using the timeout given to the constructor.
				final HTTPRequestTask httpPostRequestTask = new HTTPRequestTask(null, this, null,
						false, null, timeout, inappPurchaseId);
				LogUtil.logD(this, "Getting Status in HttpPostRequestTask" +  httpPostRequestTask.toString());
				httpPostRequestTask.execute(httpPost);
			} else {
				requestExecuted("", inappPurchaseId);
			}

		} catch (Exception e) {
			// Any failure while building or starting the request, including the project lookup, is
			// reported as an empty response, so a listener still gets a result.
			LogUtil.logD(this, "Getting Status failed: ", e);
			// error case
			requestExecuted("", inappPurchaseId);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.mironix.android.rt.impl.tasks.IOnRequestExecuted#requestExecuted(java.lang.String, java.lang.String)
	 */
	@Override
	public void requestExecuted(final String responseAsJsonString, final String inappPurchaseId) {

		// Stays null for a null, empty or unparsable response. The factory then receives null
		// together with the purchase id.
		StatusRes statusRes = null;

		// try to get StatusRes when there is a json response
		if (responseAsJsonString != null && !responseAsJsonString.isEmpty()) {
			try {
				statusRes = JsonParser.deserializeStatusRes(responseAsJsonString);
			} catch (JSONException jsonException) {
				LogUtil.logD(PaymentStatusProvider.class,
				        "Could not deserialize StatusResponse to provide the Status. Generating MironixStatusResult with null Status response.");
			}
		}

		// send callback with status res information
		if (this.listener != null) {
			// When no listener has been set, the result is only logged and then dropped.
			this.listener.statusResponse(MironixStatusResultFactory.createMironixStatusResult(statusRes, inappPurchaseId));
		} else {
			LogUtil.logD(PaymentStatusProvider.class, "Could not return StatusResponse, listener is null.");
		}
	}
}
