package com.mironix.android.rt.impl.localisation;

/**
 * <p>
 * This class defines the supported placeholders.
 * </p>
 * 
 */
public enum PlaceHolder {

	/**
	 * The placeholders that can appear in message texts, written as $NAME$.
	 */
	NULL, MSISDN, MSISDN_SECRET, AMOUNT, MONEY(true), TARIFF(true), NETAMOUNT, GROSSAMOUNT, UNITNETAMOUNT, UNITGROSSAMOUNT, CURRENCY, CURRENCY_LEFT, CURRENCYSYMBOL, CURRENCYSYMBOL_LEFT, SMSCOUNT, SHORTID, KEYWORD, CATEGORY, SERVICENAME, PRODUCTNAME, MERCHANTNAME, MERCHANTFULLNAME, BOOKEDGROSSAMOUNT, BOOKEDNETAMOUNT, RATE_INFO(
			true), VATPERCENTAGE, SERVICEPROVIDER, SUPPORT_URL, SUPPORT_MAIL, TERMS_URL, IMPRINT_URL;

	// Flag whether the placeholder refers to a plain value or to a
	// price format entry.
	private boolean metaPlaceHolder;

	/** Initialize the PlaceHolder without metaPlaceHolder state. */
	private PlaceHolder() {
		// nothing to do here.
	}

	/** Initialize the PlaceHolder and set metaPlaceHolder. */
	private PlaceHolder(final boolean _metaPlaceHolder) {
		// Only MONEY, TARIFF and RATE_INFO pass true here. All other constants keep the default
		// false.
		metaPlaceHolder = _metaPlaceHolder;
	}

	/** Returns the name of the PlaceHolder. */
	public String getName() {
		return name();
	}

	/** Returns the name of the PlaceHolder surrounded by $. */
	public String getQuoted() {
		// Example: GROSSAMOUNT gives "$GROSSAMOUNT$". This is the form TextReplacementHolder's
		// pattern matches, since names use only uppercase letters and underscores.
		return "$" + name() + "$";
	}

	/** Tells whether this PlaceHolder is a metaPlaceHolder. */
	public boolean isMetaPlaceHolder() {
		return metaPlaceHolder;
	}
}
