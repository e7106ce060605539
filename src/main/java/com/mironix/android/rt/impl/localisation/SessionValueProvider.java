/*
 * Supplies the replacement text for each $NAME$ token that TextReplacementHolder.replaceValues
 * finds, reading values from the MironixSession. The public provideValueFor accepts only names of
 * PlaceHolder constants, then a switch picks the source: plain session fields, amounts formatted
 * through PriceFormattingService.getNumberFormat and renderPrice, or texts loaded via
 * MessageResourceManager. Rate info goes back through replaceAllPlaceholders, so resolution can
 * re-enter this class. A null result leaves the token in the message unchanged.
 */
package com.mironix.android.rt.impl.localisation;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.enums.MessageResourceKey;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * This class provides all the values, that could be used as placeholders.
 * </p>
 * 
 */
public class SessionValueProvider {

	/**
	 * The constructor is private, because this class does only provide static methods.
	 */
	private SessionValueProvider() {
		// Nothing really happens here.
	}

	/**
	 * Filled once by the static block below with every PlaceHolder name, so lookups are exact and
	 * case-sensitive.
	 */
	private static final Set<String> SUPPORTED_PLACE_HOLDERS = new HashSet<String>();

	static {
		for (final PlaceHolder placeHolder : Arrays.asList(PlaceHolder.values())) {
			SUPPORTED_PLACE_HOLDERS.add(placeHolder.name());
		}
	}

	/**
	 * Uses the multi-SMS rate text when more than one billing SMS is used (3 selects
	 * KEY_RATE_INFO_ONETIME_MULTI, 1 selects KEY_RATE_INFO_ONETIME), then replaces placeholders
	 * once more. Only InvalidConfigurationException is logged and turned into an empty string; a
	 * RuntimeException from a missing resource still propagates.
	 */
	private static <T extends MironixActivity> String getDisplayRateInfo(final MironixSession mironixSession, final Context context) {
		String replacedRateInfo;
		try {
			final String rateInfo = PriceFormattingService.getDisplayRateInfo(mironixSession.getLocale(), mironixSession.getUsedTariffDetailBO()
					.getNofbillingsms() > 1, mironixSession, context);
			replacedRateInfo = TextReplacementHolder.replaceAllPlaceholders(context, rateInfo, mironixSession);
		} catch (final InvalidConfigurationException exception) {
			LogUtil.logD(SessionValueProvider.class, "Could not resolve RateInfo", exception);
			replacedRateInfo = "";
		}

		return replacedRateInfo;
	}

	public static <T extends MironixActivity> String provideValueFor(final Context context, final String name, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		// Checking the set first keeps PlaceHolder.valueOf from throwing IllegalArgumentException
		// on names the pattern accepts but the enum lacks, such as FOO-BAR; those yield null
		// instead.
		return SUPPORTED_PLACE_HOLDERS.contains(name) ? provideValueFor(context, PlaceHolder.valueOf(name), mironixSession) : null;
	}

	/**
	 * With no fraction part or an all-zero one, the integer part counts as oversize past 4
	 * characters; otherwise the whole string counts as oversize past 5. For example, "12345.00"
	 * splits into "12345" and "00", giving true, while "12.50" has length 5, giving false.
	 */
	private static boolean isOversize(final String toRender, final String separator) {
		final String[] parts = toRender.split(separator);

		boolean toLarge;
		if (parts.length == 1 || (parts.length > 1 && parts[1] != null && !parts[1].isEmpty() && parts[1].matches("0*"))) {
			toLarge = parts[0].length() > 4;
		} else {
			toLarge = toRender.length() > 5;
		}

		return toLarge;
	}

	/**
	 * Rebuilds the text as the integer part, the decimal separator and only the first fraction
	 * part, so any text after a second separator is dropped. With ',' as the separator, "4,99"
	 * splits into "4" and "99" and comes back as "4,99". Formats other than DecimalFormat pass the
	 * text through unchanged.
	 */
	protected static String renderPrice(final NumberFormat numberFormat, final String toRender) {
		String rendered;
		if (numberFormat instanceof DecimalFormat) {
			final char separator = ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
			String separatorString = String.valueOf(separator);

			if (separator == '.') {
				// the separator is used as a regex for split
				separatorString = "\\.";
			}

			final String[] parts = toRender.split(separatorString);
			final StringBuilder stringBuilder = new StringBuilder();
			isOversize(toRender, separatorString);

			stringBuilder.append(parts[0]);

			if (parts.length > 1) {
				stringBuilder.append(String.valueOf(separator) + parts[1]);
			}
			rendered = stringBuilder.toString();
		} else {
			LogUtil.logD(SessionValueProvider.class, "Number format not of type decimal format");
			rendered = toRender;
		}
		return rendered;
	}

	/**
	 * <p>
	 * Method for providing the value for the placeholder depending on the context and the session.
	 * </p>
	 * 
	 * @param <T>
	 *            Activity class
	 * @param context
	 *            The context the placeholder is needed for
	 * @param placeHolder
	 *            The needed placeholder
	 * @param mironixSession
	 *            The session the placeholder is needed for
	 * @return String representation of the replacement value
	 * @throws InvalidConfigurationException
	 */
	private static <T extends MironixActivity> String provideValueFor(final Context context, final PlaceHolder placeHolder, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		String value;

		switch (placeHolder) {
		case NULL:
			value = "";
			break;

		case MSISDN:
			// A null MSISDN leaves the token unreplaced, because null values are skipped by the
			// caller; SERVICENAME below maps null to an empty string instead.
			value = mironixSession.getMsisdn();
			break;

		case SERVICENAME:
			String serviceName = mironixSession.getStartParams().getServiceName();
			if (serviceName == null || serviceName.isEmpty()) {
				serviceName = "";
			}
			value = serviceName;
			break;

		case PRODUCTNAME:
			value = mironixSession.getStartParams().getProductName();
			break;
		case MERCHANTNAME:
			value = mironixSession.getProjectBO().getMerchantname();
			break;
		case AMOUNT:
			// AMOUNT and GROSSAMOUNT both format getAmount(), while NETAMOUNT uses getNetpart().
			// Each getNumberFormat call reloads the pattern through MessageResourceManager, and a
			// blank or "null" pattern falls back to the locale's number instance.
			value = renderPrice(PriceFormattingService.getNumberFormat(mironixSession, context),
					PriceFormattingService.getNumberFormat(mironixSession, context).format(mironixSession.getUsedTariffDetailBO().getAmount()));
			break;
		case MONEY:
			// The template comes back with its $...$ placeholders already replaced, because the
			// matcher only scans the original message, not inserted text.
			value = PriceFormattingService.getMoneyTemplate(context, mironixSession);
			break;
		case TARIFF:
			value = PriceFormattingService.getDisplayPriceFormat(context, mironixSession);
			break;
		case NETAMOUNT:
			value = renderPrice(PriceFormattingService.getNumberFormat(mironixSession, context),
					PriceFormattingService.getNumberFormat(mironixSession, context).format(mironixSession.getUsedTariffDetailBO().getNetpart()));
			break;
		case GROSSAMOUNT:
			value = renderPrice(PriceFormattingService.getNumberFormat(mironixSession, context),
					PriceFormattingService.getNumberFormat(mironixSession, context).format(mironixSession.getUsedTariffDetailBO().getAmount()));
			break;
		case VATPERCENTAGE:
			// String.valueOf is used here, so the session number format and its separators are not
			// applied.
			value = String.valueOf(mironixSession.getUsedTariffDetailBO().getVatpctage());
			break;
		case CURRENCY:
			// fall through
		case CURRENCY_LEFT:
			// The _LEFT variants return the same value as the plain ones; no placement is applied
			// here.
			value = mironixSession.getUsedTariffDetailBO().getCurrency();
			break;
		case CURRENCYSYMBOL:
			// fall through
		case CURRENCYSYMBOL_LEFT:
			value = mironixSession.getUsedTariffDetailBO().getCurrencySymbol();
			break;
		case RATE_INFO:
			value = getDisplayRateInfo(mironixSession, context);
			break;
		case SUPPORT_URL:
			// loadMessageResourceText throws instead of returning a null or empty text, so the
			// built-in fallback is used only when the stored text is literally "null" or
			// placeholder replacement leaves it empty. The three cases below follow the same rule.
			String supportUrl = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_INAPP_SDK_SUPPORT_URL, mironixSession, context);
			supportUrl = supportUrl == null || supportUrl.isEmpty() || "null".equals(supportUrl) ? null : supportUrl;
			value = supportUrl != null ? supportUrl : "http://my.payments.example";
			break;
		case SUPPORT_MAIL:
			String supportMail = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_INAPP_SDK_SUPPORT_MAIL, mironixSession, context);
			supportMail = supportMail == null || supportMail.isEmpty() || "null".equals(supportMail) ? null : supportMail;
			value = supportMail != null ? supportMail : "help@payments.example";
			break;
		case TERMS_URL:
			String termsUrl = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_INAPP_SDK_TERMS_URL, mironixSession, context);
			termsUrl = termsUrl == null || termsUrl.isEmpty() || "null".equals(termsUrl) ? null : termsUrl;
			value = termsUrl != null ? termsUrl : "https://secure.payments.example/onetime/ui/link/terms";
			break;
		case IMPRINT_URL:
			String imprintUrl = MessageResourceManager.loadMessageResourceText(MessageResourceKey.KEY_INAPP_SDK_IMPRINT_URL, mironixSession, context);
			imprintUrl = imprintUrl == null || imprintUrl.isEmpty() || "null".equals(imprintUrl) ? null : imprintUrl;
			value = imprintUrl != null ? imprintUrl : "https://secure.payments.example/onetime/ui/link/imprint";
			break;

		// A placeholder without a provider implementation has no value.
		default:
			// Constants such as SMSCOUNT, KEYWORD and MERCHANTFULLNAME reach this branch, and the
			// null return leaves their $NAME$ token in the message.
			value = null;
		}

		return value;
	}
}
