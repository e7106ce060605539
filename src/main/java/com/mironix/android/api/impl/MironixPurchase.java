package com.mironix.android.api.impl;

import com.mironix.android.api.IMironixPurchase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The purchase made by {@link MironixPurchaseFactory}: its kind, its parameters and, for a
 * sandbox purchase, the preset result.
 */
public class MironixPurchase implements IMironixPurchase {

	private final int type;
	private final Map<PurchaseParam<?>, Object> params = new LinkedHashMap<PurchaseParam<?>, Object>();
	private SandboxResult sandboxResult;

	/**
	 * @param type 1 for a purchase by button id, 2 for a purchase by tariff key
	 */
	public MironixPurchase(final int type) {
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getParamValue(final PurchaseParam<T> param) {
		return (T) params.get(param);
	}

	@Override
	public <T> void setParam(final PurchaseParam<T> param, final T value) {
		params.put(param, value);
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public boolean isSandboxMode() {
		return sandboxResult != null;
	}

	public SandboxResult getSandboxResult() {
		return sandboxResult;
	}

	public void setSandboxResult(final SandboxResult sandboxResult) {
		this.sandboxResult = sandboxResult;
	}

	/** The app secret is masked, as the start-parameter check masks it. */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("MironixPurchase{type=").append(type);
		sb.append(", sandbox=").append(isSandboxMode());
		for (final Map.Entry<PurchaseParam<?>, Object> entry : params.entrySet()) {
			sb.append(", ").append(entry.getKey()).append('=')
					.append(entry.getKey() == PurchaseParam.APPSECRET ? "***" : entry.getValue());
		}
		return sb.append('}').toString();
	}
}
