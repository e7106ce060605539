/*
 * Inspects the SMS recorded in a MironixSession's SessionSms to judge payment progress. Counting
 * helpers tally sent or received SMS by exact address. Confirmation methods match received SMS
 * against the purchase ID from IdGenerator. For MT tariffs in ONLINE_ONLY or BOTH payment mode,
 * they report each billing TAN once to ConfirmSmsReceivedController and record it in the session,
 * so repeated polls do not resend it. Handshake helpers decide whether a handshake applies and
 * whether its SMS arrived. The methods read the session's tariff details without null checks.
 */
package com.mironix.android.rt.impl.util;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.api.PaymentMode;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.broadcast.PSMSType;
import com.mironix.android.rt.impl.broadcast.SmsItem;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;
import com.mironix.android.rt.impl.model.MironixSession;
import com.mironix.android.rt.impl.ws.ConfirmSmsReceivedController;

import java.util.Collection;
import java.util.Set;

/**
 * Session util.
 */
public class SessionUtil {
    /**
     * Utility class.
     */
    private SessionUtil() {
    }

    /**
     * @param mironixSession
     *            current mironix session
     * @param phoneNumber
     *            msisdn sending the messages
     * @return Number of Messages
     */
    public static int amountSmsReceivedFromMsisdn(final MironixSession mironixSession,
            final String phoneNumber) {
        // Addresses are compared with plain equals, so the same number written in another format
        // is not counted.
        final Collection<SmsItem> receivedSms = mironixSession.getSessionSms().getReceivedSms();
        // The early return gives the same 0 the loop would produce for an empty collection.
        if (receivedSms.isEmpty()) {
            return 0;
        }

        int amountReceivedSms = 0;
        for (final SmsItem currentSms : receivedSms) {
            if (currentSms.getAddress().equals(phoneNumber)) {
                amountReceivedSms++;
            }
        }
        return amountReceivedSms;
    }

    /**
     * @param mironixSession
     *            current mironix session
     * @param phoneNumber
     *            msisdn sending the messages
     * @return Number of Messages
     */
    public static int amountSmsSendToMsisdn(final MironixSession mironixSession, final String phoneNumber) {
        // Same exact-address counting as the received case, applied to sent SMS.
        final Collection<SmsItem> sendSms = mironixSession.getSessionSms().getSendSms();
        if (sendSms.isEmpty()) {
            return 0;
        }

        int amountSendSms = 0;
        for (final SmsItem currentSms : sendSms) {
            if (currentSms.getAddress().equals(phoneNumber)) {
                amountSendSms++;
            }
        }
        return amountSendSms;
    }

    /**
     * @param mironixSession
     *            mironix session
     * @return complete
     */
    public static boolean completeAmountOfConfirmSmsReceived(final MironixSession mironixSession) {
        // Counts every SMS received from the billing shortcode, including any handshake reply from
        // it.
        int amountReceivedSms = amountSmsReceivedFromMsisdn(mironixSession, mironixSession
                .getUsedTariffDetailBO().getShortcode());
        // If a handshake is involved, a handshake sms is received, we need to adjust the internal
        // counting mechanism
        if (isHandshakeNeccessary(mironixSession) && mironixSession.getSessionSms().isHandshakeSmsSend()) {
            // Removes one count for the handshake reply. Example: two billing SMS expected, three
            // received from the shortcode, handshake sent, gives 2 and so true.
            amountReceivedSms--;
        }

        // Equality is exact, so receiving more SMS than expected also yields false.
        return mironixSession.getUsedTariffDetailBO().getNofbillingsms() == amountReceivedSms;
    }

    /**
     * @param activity current activity
     * @param mironixSession current mironix session
     * @return true, if a message was found
     */
    public static <T extends MironixActivity> boolean confirmationSmsReceived(final T activity,
            final MironixSession mironixSession) {
        // Logs the received, sent and submitted TAN lists before matching.
        LogUtil.logD(SessionUtil.class, "Check available messages:");
        LogUtil.logD(SessionUtil.class, "Received messages:");
        for (final SmsItem smsItem : mironixSession.getSessionSms().getReceivedSms()) {
            LogUtil.logD(SessionUtil.class, smsItem.toString());
        }

        LogUtil.logD(SessionUtil.class, "Send messages:");
        for (final SmsItem smsItem : mironixSession.getSessionSms().getSendSms()) {
            LogUtil.logD(SessionUtil.class, smsItem.toString());
        }

        LogUtil.logD(SessionUtil.class, "Submitted BillingTans:");
        for (final String smsItem : mironixSession.getSessionSms().getSubmittedBillingTans()) {
            LogUtil.logD(SessionUtil.class, smsItem);
        }

        boolean firedWebserviceResult = false;
        LogUtil.logD(SessionUtil.class, "Amount SMS received during payment: "
                + mironixSession.getSessionSms().getReceivedSms().size());
        // Each generatePurchaseID call returns the cached value, so every SMS is compared against
        // the same purchase ID.
        for (final SmsItem sms : mironixSession.getSessionSms().getReceivedSms()) {
            LogUtil.logD(SessionUtil.class, "Trying to match SMS: " + sms);
            LogUtil.logD(SessionUtil.class, "Trying to match content against:"
                    + IdGenerator.generatePurchaseID(activity, mironixSession) + "; Matched = "
                    + SmsReceiver.smsMatchesPurchaseId(sms, IdGenerator.generatePurchaseID(activity, mironixSession)));
            if (SmsReceiver.smsMatchesPurchaseId(sms, IdGenerator.generatePurchaseID(activity, mironixSession))) {
                LogUtil.logD(SessionUtil.class, "FOUND MATCHING MESSAGE");
                // The "ID:" prefix is part of both the stored record and the reported value, so
                // wasBillingTanSubmitted compares prefixed forms.
                final String newBillingTan = "ID:"
                        + SmsReceiver.getBillingTanFromSmsItem(sms);

                LogUtil.logD(SessionUtil.class, "ID in SMS: '" + newBillingTan + "'");

                // confirm each billing tan only once, and only for MT when online use is allowed
                if (mironixSession.getUsedTariffDetailBO().getPsmstype() == PSMSType.MT
                        && !mironixSession.getSessionSms().wasBillingTanSubmitted(newBillingTan)
                        && (mironixSession.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY
                        || mironixSession.getStartParams().getPaymentMode() == PaymentMode.BOTH)) {
                    LogUtil.logD(SessionUtil.class, "PSMSTYPE = MT:"
                            + (mironixSession.getUsedTariffDetailBO().getPsmstype() == PSMSType.MT));
                    LogUtil.logD(SessionUtil.class, "BillingTan was submitted = "
                            + mironixSession.getSessionSms().wasBillingTanSubmitted(newBillingTan));
                    LogUtil.logD(SessionUtil.class, "Allowed to use internet connection by settings:"
                            + (mironixSession.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY
                            || mironixSession.getStartParams().getPaymentMode() == PaymentMode.BOTH));
                    LogUtil.logD(SessionUtil.class, "Networkconnection active: "
                            + AndroidSDKUtil.networkConnectionActive(activity));
                    // The TAN is recorded before the controller is called, so a later poll skips
                    // it whatever the confirmation call does.
                    mironixSession.getSessionSms().submittedBillingTan(newBillingTan);
                    ConfirmSmsReceivedController.getInstance(mironixSession.getSecret())
                            .confirmSmsReceived(activity, mironixSession, newBillingTan);
                }
                // Set for every matching SMS, even when nothing was sent because the tariff is not
                // MT, the mode is offline, or the TAN was already submitted.
                firedWebserviceResult = true;
            }
        }
        if (firedWebserviceResult) {
            LogUtil.logD(SessionUtil.class, "Correct Message found");
        } else {
            LogUtil.logD(SessionUtil.class, "Sms not yet found");
        }
        return firedWebserviceResult;
    }

    /**
     * @param mironixSession current mironix session
     * @return true if handshake is necessary
     */
    public static boolean isHandshakeNeccessary(final MironixSession mironixSession) {
        // Only an empty string counts as a missing keyword, shortcode or regexp; a null field is
        // still treated as configured. A timed-out payment never needs a handshake.
        if (mironixSession.getUsedTariffDetailBO().getHandshake() == null
                || mironixSession.isPaymentTimedOut()
                || "".equals(mironixSession.getUsedTariffDetailBO().getHandshake().getKeyword())
                || "".equals(mironixSession.getUsedTariffDetailBO().getHandshake().getShortcode())
                || "".equals(mironixSession.getUsedTariffDetailBO().getHandshake().getMessageRegexp())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param mironixSession current mironix session
     * @return true if handshake sms is received
     */
    public static boolean isHandshakeSmsReceived(final MironixSession mironixSession) {
        boolean returnvalue = false;
        // Searches SmsReceiver's global message list rather than the session's received SMS. It
        // needs a non-null handshake and keeps scanning after a match.
        for (final SmsItem sms : SmsReceiver.getMessages()) {
            if (sms.getAddress().equals(mironixSession.getUsedTariffDetailBO().getHandshake().getShortcode())) {
                returnvalue = true;
            }
        }
        return returnvalue;
    }

    /**
     * @param activity
     *            current activity
     * @param mironixSession
     *            current mironix session
     * @return true, if all messages received
     */
    public static <T extends MironixActivity> boolean multibillingAllConfirmSmsReceived(final T activity,
            final MironixSession mironixSession) {
        int amountOfConfirmSms = 0;
        for (final SmsItem sms : mironixSession.getSessionSms().getReceivedSms()) {
            // Applies the same matching and one-time submission rule as confirmationSmsReceived,
            // but counts the matches instead of logging them.
            if (SmsReceiver.smsMatchesPurchaseId(sms, IdGenerator.generatePurchaseID(activity, mironixSession))) {
                final String newBillingTan = "ID:"
                        + SmsReceiver.getBillingTanFromSmsItem(sms);

                // confirm each billing tan only once, and only for MT when online use is allowed
                if (mironixSession.getUsedTariffDetailBO().getPsmstype() == PSMSType.MT
                        && !mironixSession.getSessionSms().wasBillingTanSubmitted(newBillingTan)
                        && (mironixSession.getStartParams().getPaymentMode() == PaymentMode.ONLINE_ONLY
                        || mironixSession.getStartParams().getPaymentMode() == PaymentMode.BOTH)) {
                    mironixSession.getSessionSms().submittedBillingTan(newBillingTan);
                    ConfirmSmsReceivedController.getInstance(mironixSession.getSecret())
                            .confirmSmsReceived(activity, mironixSession, newBillingTan);
                }
                amountOfConfirmSms++;
            }
        }
        // True only when the number of matching SMS equals the expected billing SMS count exactly.
        return amountOfConfirmSms == mironixSession.getUsedTariffDetailBO().getNofbillingsms();
    }

    /**
     * Checks all received sms for matching transaction ids.
     * @param activity current activity
     * @param mironixSession mironix session
     * @return amount of sms with matching transaction id
     */
    public static <T extends MironixActivity> int receivedSmsMatchingWithMatchingID(final T activity,
            final MironixSession mironixSession) {
        int amountOfMatchingTransactionId = 0;
        final Set<SmsItem> gatheredSms = mironixSession.getSessionSms().getReceivedSms();

        for (final SmsItem sms : gatheredSms) {
            // Counts matches only; unlike the two confirmation methods, it submits nothing and
            // records no TAN.
            if (SmsReceiver.smsMatchesPurchaseId(sms, IdGenerator.generatePurchaseID(activity, mironixSession))) {
                amountOfMatchingTransactionId++;
            }
        }
        return amountOfMatchingTransactionId;
    }
}
