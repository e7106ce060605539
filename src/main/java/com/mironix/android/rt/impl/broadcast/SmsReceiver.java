package com.mironix.android.rt.impl.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.skipconditions.NeverSkipCondition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the incoming SMS while the library runs and keeps them until {@link #clear()}. One
 * receiver is registered at a time, on the application context, and only the telephony system
 * (holder of BROADCAST_SMS) can deliver to it. The billing SMS of a purchase carries its purchase
 * id and the billing TAN as "TAN:&lt;tan&gt;".
 */
public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Decides whether a received SMS is kept out of the phone's SMS inbox. It takes effect where
	 * the SMS broadcast is ordered.
	 */
	public interface SkipCondition {

		boolean skipInbox(SmsItem smsItem);
	}

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final String BROADCAST_SMS = "android.permission.BROADCAST_SMS";
	private static final Pattern TAN = Pattern.compile("TAN:\\s*([A-Za-z0-9]+)", Pattern.CASE_INSENSITIVE);

	private static final List<SmsItem> MESSAGES = new ArrayList<SmsItem>();
	private static volatile SkipCondition skipCondition = new NeverSkipCondition();
	private static SmsReceiver receiver;
	private static Context registeredContext;

	/**
	 * Registers the receiver on the context's application; does nothing when it is registered
	 * there already.
	 */
	public static synchronized void registerReceiver(final Context context) {
		final Context app = context.getApplicationContext();
		if (registeredContext == app) {
			return;
		}
		unregisterReceiver(context);
		final IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		filter.setPriority(999);
		receiver = new SmsReceiver();
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(receiver, filter, BROADCAST_SMS, null, Context.RECEIVER_EXPORTED);
		} else {
			app.registerReceiver(receiver, filter, BROADCAST_SMS, null);
		}
		registeredContext = app;
		LogUtil.logD(SmsReceiver.class, "SmsReceiver registered");
	}

	/**
	 * Unregisters the receiver if it is registered; the kept SMS stay.
	 */
	public static synchronized void unregisterReceiver(final Context context) {
		if (registeredContext != null) {
			try {
				registeredContext.unregisterReceiver(receiver);
			} catch (final Exception e) {
				LogUtil.logD(SmsReceiver.class, "Unregistering SmsReceiver failed", e);
			}
			registeredContext = null;
			receiver = null;
		}
	}

	public static synchronized boolean isRegistered() {
		return registeredContext != null;
	}

	/** Forgets the kept SMS and goes back to skipping none. */
	public static void clear() {
		synchronized (MESSAGES) {
			MESSAGES.clear();
		}
		skipCondition = new NeverSkipCondition();
	}

	public static boolean hasMessages() {
		synchronized (MESSAGES) {
			return !MESSAGES.isEmpty();
		}
	}

	/** @return a copy of the kept SMS in the order they came */
	public static List<SmsItem> getMessages() {
		synchronized (MESSAGES) {
			return new ArrayList<SmsItem>(MESSAGES);
		}
	}

	public static void setSkipCondition(final SkipCondition condition) {
		skipCondition = condition;
	}

	/**
	 * @return true when the SMS's text contains the purchase id, ignoring case; never for an empty
	 *         purchase id
	 */
	public static boolean smsMatchesPurchaseId(final SmsItem sms, final String purchaseId) {
		return sms != null && purchaseId != null && !purchaseId.isEmpty()
				&& sms.getBody().toLowerCase().contains(purchaseId.toLowerCase());
	}

	/**
	 * @return the billing TAN that follows "TAN:" in the SMS's text, or "" when there is none
	 */
	public static String getBillingTanFromSmsItem(final SmsItem sms) {
		final Matcher matcher = TAN.matcher(sms.getBody());
		return matcher.find() ? matcher.group(1) : "";
	}

	/**
	 * Keeps every SMS of the broadcast, the parts of a long SMS joined into one item per sender.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (!SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		final SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (parts == null) {
			return;
		}
		final Map<String, StringBuilder> bodies = new LinkedHashMap<String, StringBuilder>();
		final Map<String, Long> times = new LinkedHashMap<String, Long>();
		for (final SmsMessage part : parts) {
			if (part == null) {
				continue;
			}
			final String address = part.getOriginatingAddress();
			if (!bodies.containsKey(address)) {
				bodies.put(address, new StringBuilder());
				times.put(address, part.getTimestampMillis());
			}
			bodies.get(address).append(part.getMessageBody());
		}
		boolean skip = false;
		for (final Map.Entry<String, StringBuilder> entry : bodies.entrySet()) {
			final SmsItem item = new SmsItem(entry.getKey(), entry.getValue().toString(), times.get(entry.getKey()));
			synchronized (MESSAGES) {
				MESSAGES.add(item);
			}
			LogUtil.logD(SmsReceiver.class, "Received " + item);
			skip |= skipCondition.skipInbox(item);
		}
		if (skip && isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
