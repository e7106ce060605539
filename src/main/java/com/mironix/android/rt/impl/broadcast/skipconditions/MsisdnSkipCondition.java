package com.mironix.android.rt.impl.broadcast.skipconditions;

import com.mironix.android.rt.impl.broadcast.SmsItem;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;

/**
 * A {@link SmsReceiver.SkipCondition} that is true for the SMS from one number, e.g. the
 * handshake shortcode whose SMS the library answers itself.
 */
public class MsisdnSkipCondition implements SmsReceiver.SkipCondition {

    private final String msisdn;

    public MsisdnSkipCondition(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Returns false for a null item.
     */
    @Override
    public boolean skipInbox(SmsItem smsItem) {
        return smsItem != null && msisdn != null && msisdn.equals(smsItem.getAddress());
    }

    @Override
    public String toString() {
        return "MsisdnSkipCondition{" + msisdn + "}";
    }
}
