package com.mironix.android.rt.impl.config;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The addresses of the payment web service's endpoints in the environment that {@link Settings}
 * selects, and the HTTP settings of its requests.
 */
public final class WSUrl {

	private WSUrl() {
	}

	private static String url(final WsPath path) {
		return Settings.getInstance().getWebServiceEnvironment().getBaseUrl() + path.getPath();
	}

	public static String getProjectConfigUrl() {
		return url(WsPath.getProjectConfig);
	}

	public static String getTextKeyUrl() {
		return url(WsPath.getTextKey);
	}

	public static String getPSMSStatusUrl() {
		return url(WsPath.getPSMSStatus);
	}

	public static String getConfirmSmsReceivedUrl() {
		return url(WsPath.confirmSmsReceived);
	}

	public static String getSendBuyerInfoUrl() {
		return url(WsPath.sendBuyerInfo);
	}

	/**
	 * Connection and read timeout both set to the given time; a null timeout leaves the client's
	 * defaults.
	 */
	public static HttpParams getHttpParamsWSDefault(final Long timeoutMsec) {
		final HttpParams params = new BasicHttpParams();
		if (timeoutMsec != null) {
			HttpConnectionParams.setConnectionTimeout(params, timeoutMsec.intValue());
			HttpConnectionParams.setSoTimeout(params, timeoutMsec.intValue());
		}
		return params;
	}
}
