package com.mironix.android.rt.impl.broadcast;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.MironixService;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.util.IdGenerator;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the payment and handshake SMS through Android's SmsManager and reports to the
 * {@link MironixService} whether each was sent. A sent SMS is added to the session's sent SMS.
 */
public final class SmsManager {

	private static final String ACTION_SENT = "com.mironix.android.SMS_SENT.";
	private static final AtomicInteger REQUEST = new AtomicInteger();

	private SmsManager() {
	}

	/**
	 * The payment SMS's text: the tariff's keyword and the purchase id, e.g. "GAME 3F2A...".
	 */
	public static <T extends MironixActivity> String generatePaymentSmsText(final T context, final MironixSession session) {
		return session.getUsedTariffDetailBO().getKeyword() + " " + IdGenerator.generatePurchaseID(context, session);
	}

	public static <T extends MironixActivity> void sendPaymentSms(final String shortcode, final String text,
			final MironixSession session, final T context, final MironixService service) {
		send(shortcode, text, session, context, service, false);
	}

	public static <T extends MironixActivity> void sendHandshakeSms(final String shortcode, final String text,
			final MironixSession session, final T context, final MironixService service) {
		send(shortcode, text, session, context, service, true);
	}

	private static void send(final String target, final String text, final MironixSession session,
			final Context context, final MironixService service, final boolean handshake) {
		final Context app = context.getApplicationContext();
		final int request = REQUEST.incrementAndGet();
		final String action = ACTION_SENT + request;
		final BroadcastReceiver sentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context receiverContext, final Intent intent) {
				app.unregisterReceiver(this);
				final boolean sent = getResultCode() == Activity.RESULT_OK;
				LogUtil.logD(SmsManager.class, (handshake ? "Handshake" : "Payment") + " SMS to " + target
						+ (sent ? " sent" : " not sent, result code " + getResultCode()));
				if (sent) {
					session.getSessionSms().getSendSms().add(new SmsItem(target, text, System.currentTimeMillis()));
				}
				report(service, handshake, sent);
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(sentReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(sentReceiver, new IntentFilter(action));
		}
		final Intent sentIntent = new Intent(action).setPackage(app.getPackageName());
		final PendingIntent sentPendingIntent = PendingIntent.getBroadcast(app, request, sentIntent,
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		try {
			LogUtil.logD(SmsManager.class, "Sending " + (handshake ? "handshake" : "payment") + " SMS to " + target);
			android.telephony.SmsManager.getDefault().sendTextMessage(target, null, text, sentPendingIntent, null);
		} catch (final Exception e) {
			LogUtil.logD(SmsManager.class, "Sending SMS failed", e);
			app.unregisterReceiver(sentReceiver);
			report(service, handshake, false);
		}
	}

	private static void report(final MironixService service, final boolean handshake, final boolean sent) {
		if (handshake) {
			if (sent) {
				service.handshakeSmsSent();
			} else {
				service.sendingHandshakeSmsFailed();
			}
		} else if (sent) {
			service.orderSmsSent();
		} else {
			service.sendingOrderSmsFailed();
		}
	}
}
