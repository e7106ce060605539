package com.mironix.android.api;

import com.mironix.android.api.impl.PurchaseParam;

/**
 * The details of one purchase, handed to {@link MironixActivity#startPayment(IMironixPurchase)}.
 * Create it with {@link com.mironix.android.api.impl.MironixPurchaseFactory} and set its
 * parameters with {@link #setParam(PurchaseParam, Object)}.
 */
public interface IMironixPurchase {

	/**
	 * @return the value set for the parameter, or null if it was not set
	 */
	<T> T getParamValue(PurchaseParam<T> param);

	/**
	 * Sets a parameter; a later call for the same parameter replaces the value.
	 */
	<T> void setParam(PurchaseParam<T> param, T value);

	/**
	 * @return 1 for a purchase by button id, 2 for a purchase by tariff key
	 */
	int getType();

	/**
	 * @return true for a sandbox purchase, which sends no SMS and returns its preset result
	 */
	boolean isSandboxMode();
}
