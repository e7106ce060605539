package com.mironix.android.rt.impl.config;

/**
 * The payment web service environments. An environment's address is not built in: it is read from
 * the system property that the environment names, e.g. -Dmironix.ws.url=http://127.0.0.1:8080.
 */
public enum WsEnv {

	PROD("mironix.ws.url");

	private final String urlProperty;

	private WsEnv(final String urlProperty) {
		this.urlProperty = urlProperty;
	}

	/**
	 * @return the service's base address without a trailing slash, or "" when it is not set
	 */
	public String getBaseUrl() {
		final String url = System.getProperty(urlProperty, "").trim();
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
