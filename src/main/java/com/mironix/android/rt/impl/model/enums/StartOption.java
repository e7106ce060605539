package com.mironix.android.rt.impl.model.enums;

/**
 * How a payment names what is bought: by the merchant's button id and a country, or by a tariff
 * key.
 */
public enum StartOption {
	ByButtonId, ByTariffKey
}
