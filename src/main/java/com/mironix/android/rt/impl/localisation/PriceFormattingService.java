package com.mironix.android.rt.impl.localisation;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.MironixLocale;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.enums.MessageResourceKey;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * <p>
 * This class provides all the different representation of formatted prices, placeholders and other formatting information.
 * </p>
 * <p>
 * The underlying format information is retrieved from the {@code MessageResourceManager}.
 * </p>
 * 
 */
public class PriceFormattingService {

	/**
	 * The constructor is private, because this class provides only static methods.
	 */
	private PriceFormattingService() {
		// nothing to do here.
	}

	/**
	 * Retrieves the string representation of the display price format from the message resources.
	 * 
	 * @param context
	 * @param mironixSession
	 * @return the string representation of the display price format.
	 * @throws InvalidConfigurationException
	 */
	public static <T extends MironixActivity> String getDisplayPriceFormat(final Context context, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		// The returned text already has its placeholders replaced.
		final String priceFormat = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_PRICE_FORMAT_ONETIME, mironixSession, context);
		return priceFormat == null ? null : priceFormat;
	}

	/**
	 * Returns the display text with rate information. Replaces placeholders in the text.
	 */
	public static <T extends MironixActivity> String getDisplayRateInfo(final MironixLocale locale, final boolean multi, final MironixSession mironixSession,
			final Context context) throws InvalidConfigurationException {
		// The caller picks the multi variant when more than one billing SMS is used.
		final String rateInfo = MessageResourceManager.loadMessageResourceText(
				multi ? MessageResourceKey.KEY_RATE_INFO_ONETIME_MULTI : MessageResourceKey.KEY_RATE_INFO_ONETIME, mironixSession, context);
		return rateInfo == null ? "" : rateInfo;
	}

	/**
	 * Returns the format value from the MessageResourceManager.
	 */
	private static <T extends MironixActivity> String getFormatValue(final MironixSession mironixSession, final MessageResourceKey key, final Context context)
			throws InvalidConfigurationException {
		String value = MessageResourceManager.loadMessageResourceText(key, mironixSession, context);
		// An empty value and the literal text "null" are both treated as not configured.
		value = value == null || value.isEmpty() || "null".equals(value) ? null : value;
		return value;
	}

	/**
	 * Returns the money template with its placeholders replaced; if none is configured, a default built from the currency symbol and the gross amount.
	 */
	public static <T extends MironixActivity> String getMoneyTemplate(final Context context, final MironixSession mironixSession) throws InvalidConfigurationException {
		String moneyTemplate = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_PRICE_FORMAT_MONEYFORMAT, mironixSession, context);
		if (moneyTemplate == null || moneyTemplate.isEmpty() || "null".equals(moneyTemplate)) {
			// getCountryBO() is dereferenced here, so it must be set whenever no template is
			// configured. Only for US does the symbol come first with no space, e.g. "$" and
			// "12.99" give "$12.99". Elsewhere it gives "12.99 $".
			if ("US".equalsIgnoreCase(mironixSession.getCountryBO().getIsocode())) {
				moneyTemplate = "$CURRENCYSYMBOL$$GROSSAMOUNT$";
			} else {
				// Amount followed by the currency symbol
				moneyTemplate = "$GROSSAMOUNT$ $CURRENCYSYMBOL$";
			}
			moneyTemplate = TextReplacementHolder.replaceAllPlaceholders(context, moneyTemplate, mironixSession);
		}

		return moneyTemplate;
	}

	/**
	 * Returns the number format from the MessageResourceManager.
	 */
	public static <T extends MironixActivity> NumberFormat getNumberFormat(final MironixSession mironixSession, final Context context)
			throws InvalidConfigurationException {
		final String formatValue = getFormatValue(mironixSession, MessageResourceKey.KEY_PRICE_FORMAT_NUMBERPATTERN, context);
		if (formatValue == null || formatValue.isEmpty() || "null".equals(formatValue)) {
			// Without a configured pattern, the session locale's default number format applies.
			return NumberFormat.getNumberInstance(mironixSession.getLocale().getJavaLocale());
		}
		// The pattern fixes digits and grouping, while the separator characters come from the
		// session locale. Example: pattern "#,##0.00" with a German locale renders 1234.5 as
		// "1.234,50".
		return new DecimalFormat(formatValue, new DecimalFormatSymbols(mironixSession.getLocale().getJavaLocale()));
	}

}
