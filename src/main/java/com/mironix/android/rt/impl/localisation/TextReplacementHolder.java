package com.mironix.android.rt.impl.localisation;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.MironixSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * This class takes text with placeholders and replaces the placeholders with values holded by the {@link MironixSession}.
 * </p>
 * 
 */
public class TextReplacementHolder {

	/**
	 * The constructor is private, because this class does only provide static methods.
	 */
	private TextReplacementHolder() {
		// Nothing really happens here.
	}

	/**
	 * Matches $NAME$ where the name holds only uppercase letters, underscores and hyphens, and
	 * group 1 is that name. "$Amount$" or a name with digits stays as plain text.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\$([A-Z_-]+)\\$");

	/**
	 * This method takes a text and replaces each placeholder found there by the placeholder provided by the {@link SessionValueProvider}.
	 * 
	 * @param context
	 *            The context the placeholders should be replaced for.
	 * @param message
	 *            The text with the placeholders.
	 * @param mironixSession
	 *            The session informations from which the placeholder values should be taken
	 * @return A string, that contains for every placeholder in the message the value provided by this classes {@code SessionValueProvider}..
	 */
	public static <T extends MironixActivity> String replaceAllPlaceholders(final Context context, final String message, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		String result;
		if (message == null) {
			LogUtil.logD(TextReplacementHolder.class, "Called replaceAllPlaceholders with an empty message.");
			// A null message returns null, not an empty string.
			result = null;
		} else {
			result = replaceValues(context, message, mironixSession);
		}

		return result;
	}

	private static <T extends MironixActivity> String replaceValues(final Context context, final String message, final MironixSession mironixSession)
			throws InvalidConfigurationException {
		StringBuffer sb = new StringBuffer();

		final Matcher matcher = PATTERN.matcher(message);

		while (matcher.find()) {
			final String group = matcher.group(1);
			// Each match triggers a fresh lookup, so a placeholder that appears twice is resolved
			// twice.
			final String replacement = SessionValueProvider.provideValueFor(context, group, mironixSession);

			if (replacement != null) {
				// quoteReplacement keeps '$' and '\' in the value literal. Without it, a value
				// such as "$5" would be read as a group reference.
				matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
			} else {
				// Nothing is appended here, so the original $NAME$ text is copied through by the
				// next appendReplacement or by appendTail.
				LogUtil.logD(TextReplacementHolder.class, "Undefined placeholder " + group + " in message: " + message);
			}
		}

		// Copies the text after the last match. Without this call the tail would be lost.
		matcher.appendTail(sb);

		return sb.toString();
	}
}
