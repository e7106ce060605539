package com.mironix.android.rt.impl.localisation;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.MessageResource;
import com.mironix.android.rt.impl.model.MessageResourceList;
import com.mironix.android.rt.impl.model.MessageResourceValue;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.model.enums.MessageResourceKey;
import com.mironix.android.rt.impl.ws.MessageResourceController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class resolves the localised message resource texts for a session.
 * </p>
 * 
 */
public class MessageResourceManager {
	/**
	 * These static caches are shared by all sessions and are not synchronized. The list is not
	 * keyed by project id. It is reloaded only when it is null or older than 24 hours.
	 */
	private static MessageResourceList			messageResourceList;
	private static long							lastRefresh;
	/**
	 * Replaced by a new map on every preloadKeys call.
	 */
	private static Map<MessageResourceKey, String>	messageResourceKeys;

	private MessageResourceManager() {
		// nothing to do here.
	}

	/**
	 * Retrieves the default text if availble, from the Set of MessageResources.
	 * 
	 * @param messageResourceValue
	 *            The MessageResource
	 * @param resourceKey
	 *            The {@link MessageResourceKey}
	 * @return Resolved text as a {@link String}
	 */
	private static String getDefaultText(final MessageResourceValue messageResourceValue, final MessageResourceKey resourceKey) {
		String resolvedText = null;
		for (final MessageResource messageResource : messageResourceValue.getMessageResources()) {
			// A default entry has both language and country set to empty strings, and null does
			// not count. The first such entry in list order wins.
			if (messageResource.getLanguage() != null && messageResource.getLanguage().isEmpty()
					&& messageResource.getCountry() != null && messageResource.getCountry().isEmpty()) {
				resolvedText = messageResource.getValue();
				break;
			}
		}

		// Null when no default entry exists. The caller turns that into a RuntimeException.
		return resolvedText;
	}

	/**
	 * Retrieves the resolved text for the given locale, from the Set of MessageResources.
	 * 
	 * @param messageResourceValue
	 *            The MessageResourceKey
	 * @param resourceKey
	 *            The {@link MessageResourceKey}
	 * @param lang
	 *            The wanted language
	 * @param country
	 *            The wanted country
	 * @return Resolved {@link MessageResource} as a {@link String}
	 */
	private static String getResolvedText(final MessageResourceValue messageResourceValue, final MessageResourceKey resourceKey,
			final String lang, final String country) {
		MessageResource langCountryResolvedMessageResource = null;
		MessageResource langResolvedMessageResource = null;
		String resolvedText = null;

		for (final MessageResource messageResource : messageResourceValue.getMessageResources()) {
			// An exact language plus country match beats a language-only match, and each keeps its
			// first hit in list order. Comparison is case-sensitive: callers lowercase the
			// language but pass the country as given. getLanguage() and getCountry() are
			// dereferenced directly.
			if (langCountryResolvedMessageResource == null && messageResource.getLanguage().equals(lang)
					&& messageResource.getCountry().equals(country)) {
				langCountryResolvedMessageResource = messageResource;
			} else if (langResolvedMessageResource == null && messageResource.getLanguage().equals(lang)) {
				langResolvedMessageResource = messageResource;
			}
		}

		if (langCountryResolvedMessageResource != null) {
			resolvedText = langCountryResolvedMessageResource.getValue();
		} else if (langResolvedMessageResource != null) {
			resolvedText = langResolvedMessageResource.getValue();
		} else {
			// Throws rather than returning null. The caller catches this and moves on to its next
			// candidate.
			throw new RuntimeException("No match for MessageResource " + resourceKey + " found.");
		}

		return resolvedText;
	}

	/**
	 * Load MessageResource list
	 * 
	 * @param <T>
	 *            Activity class
	 * @param mironixSession
	 *            The {@link MironixSession}
	 * @param context
	 *            The {@link Context}
	 * @throws InvalidConfigurationException
	 *             InvalidConfigurationException
	 */
	private static <T extends MironixActivity> void loadMessageResourceList(final MironixSession mironixSession, final Context context)
			throws InvalidConfigurationException {
		// Loads on first use, then again once the cached list is older than 24 hours.
		if ((messageResourceList == null) || reloadNecessary()) {
			messageResourceList = MessageResourceController.getInstance(mironixSession.getProjectId(), mironixSession.getSecret())
					.loadTextkeys(context);
			// The timestamp is set even when the load returned null. A retry then happens only
			// because the list itself is null.
			lastRefresh = System.currentTimeMillis();
		}

		// After a failed reload the field is already null, so the previously cached list is not
		// kept.
		if (messageResourceList == null) {
			throw new InvalidConfigurationException("Could not load message resources");
		}
	}

	/**
	 * <p>
	 * Method to get the text for the given the {@link MessageResourceKey} and {@link MironixSession}
	 * </p>
	 * 
	 * @param <T>
	 *            Activity class
	 * @param resourceKey
	 *            The {@link MessageResourceKey} to work with
	 * @param mironixSession
	 *            The {@link MironixSession} the resource is needed for
	 * @param context
	 *            The {@link Context} the resource is needed for
	 * @return String containing the resolved Text
	 * @throws InvalidConfigurationException
	 */
	public static <T extends MironixActivity> String loadMessageResourceText(final MessageResourceKey resourceKey,
			final MironixSession mironixSession, final Context context) throws InvalidConfigurationException {
		loadMessageResourceList(mironixSession, context);

		// An empty string means not found yet. Each fallback step below runs only while the text
		// is still empty.
		String resolvedKeyText = "";

		MessageResourceValue foundMessageResourceValue = null;
		for (final MessageResourceValue messageResourceValue : messageResourceList.getResources()) {
			// Keys match the enum's toString() exactly, and the first matching entry wins.
			if (messageResourceValue.getKey().equals(resourceKey.toString())) {
				foundMessageResourceValue = messageResourceValue;
				break;
			}
		}

		if (foundMessageResourceValue == null) {
			throw new RuntimeException("Unable to find matching MessageResourceValue for " + resourceKey);
		}

		final String mironixSessionLang = mironixSession.getLocale().getLanguage().toLowerCase();
		final String mironixSessionCountry = mironixSession.getLocale().getCountry();
		String startLang = null;
		if (mironixSession.getStartParams() != null && mironixSession.getStartParams().getLanguage() != null) {
			startLang = mironixSession.getStartParams().getLanguage().toLowerCase();
		}

		// The MCC comes from the country object when one is set, otherwise from the session. It
		// selects which languages the project supports.
		String mcc;
		if (mironixSession.getCountryBO() != null) {
			mcc = mironixSession.getCountryBO().getMcc();
		} else {
			mcc = mironixSession.getMcc();
		}
		// Null when the project lists no languages for this MCC. In that case only the
		// default-entry step can produce a text.
		final List<String> transmittedLanguages = mironixSession.getProjectBO().getMccToSupportedLanguage().get(mcc);

		// first srch for the language that the client requested. (if a particular language is requested)
		if ((transmittedLanguages != null && startLang != null) && transmittedLanguages.contains(startLang)) {
			try {
				// A failed lookup leaves the text empty so that the next step runs. Order:
				// requested start language, then the session language, then the first language
				// listed for the MCC, then the default entry.
				resolvedKeyText = getResolvedText(foundMessageResourceValue, resourceKey, startLang, mironixSessionCountry);
			} catch (final Exception exception) {
				// nothing happens here.
			}
		}

		// if no text was found in the requested language, then try to find it for the locale.
		if (resolvedKeyText.isEmpty() && transmittedLanguages != null && transmittedLanguages.contains(mironixSessionLang)) {
			resolvedKeyText = "";
			try {
				resolvedKeyText = getResolvedText(foundMessageResourceValue, resourceKey, mironixSessionLang, mironixSessionCountry);
			} catch (final Exception exception) {
				// nothing happens here. Key is just empty.
			}
		}

		// if nothing was found it might be the default language exists?
		if (resolvedKeyText.isEmpty() && transmittedLanguages != null && transmittedLanguages.get(0) != null) {
			resolvedKeyText = "";
			try {
				// The first language listed for the MCC acts as the project's fallback language.
				resolvedKeyText = getResolvedText(foundMessageResourceValue, resourceKey, transmittedLanguages.get(0), mironixSessionCountry);
			} catch (final Exception exception) {
				// nothing happens here. Key is just empty.
			}
		}

		// if nothing was found yet, try to get a default one.
		if (resolvedKeyText.isEmpty()) {
			resolvedKeyText = "";
			try {
				resolvedKeyText = getDefaultText(foundMessageResourceValue, resourceKey);
			} catch (final Exception exception) {
				// nothing happens here. Key is just empty.
			}
		}

		// getDefaultText returns null when there is no default resource
		if (resolvedKeyText == null || resolvedKeyText.isEmpty()) {
			throw new RuntimeException("No match for MessageResource " + resourceKey + " found.");
		}

		// Replacement can call back into this method for placeholders that are themselves message
		// texts, such as RATE_INFO or SUPPORT_URL.
		return TextReplacementHolder.replaceAllPlaceholders(context, resolvedKeyText, mironixSession);
	}

	/**
	 * 
	 * <p>
	 * This method loads the message resources (if needed) and resolves the text for every key of
	 * {@link MessageResourceKey#getTextKeyList()}.
	 * </p>
	 * 
	 * @param <T>
	 *            Activity class
	 * @param context
	 *            The activities context
	 * @param mironixSession
	 *            The {@link MironixSession}
	 * @throws InvalidConfigurationException
	 */

	public static <T extends MironixActivity> void preloadKeys(final Context context, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		// Load messageResourceList
		loadMessageResourceList(mironixSession, context);
		// The field points to the new map before filling starts. An exception for any key
		// therefore leaves the map partly filled.
		messageResourceKeys = new HashMap<MessageResourceKey, String>();
		for (final MessageResourceKey messageResourceKey : MessageResourceKey.getTextKeyList()) {
			// Each call rechecks the cache age. A key that cannot be resolved throws
			// RuntimeException and ends the loop.
			final String resolvedMessageResourceValue = loadMessageResourceText(messageResourceKey, mironixSession, context);
			messageResourceKeys.put(messageResourceKey, resolvedMessageResourceValue);
		}
	}

	/**
	 * <p>
	 * Determines whether the message resources have to be reloaded (never loaded or older than 24 hours).
	 * </p>
	 * 
	 * @return boolean containing the decision
	 */
	private static boolean reloadNecessary() {
		// 86400000 ms = 24 h × 3600 s × 1000 ms.
		final boolean reloadInterval24Hours = System.currentTimeMillis() - lastRefresh > 86400000L;
		// lastRefresh is 0 until the first load, so the first call always reloads.
		final boolean reloadInterval0 = lastRefresh == 0;
		return reloadInterval0 || reloadInterval24Hours;
	}

}
