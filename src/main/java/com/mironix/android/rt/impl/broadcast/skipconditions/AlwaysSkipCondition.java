/*
 * Implements SmsReceiver.SkipCondition so that skipInbox answers true for every SmsItem, including
 * null, without reading it; toString returns a fixed class name.
 */
package com.mironix.android.rt.impl.broadcast.skipconditions;

import com.mironix.android.rt.impl.broadcast.SmsItem;
import com.mironix.android.rt.impl.broadcast.SmsReceiver;

/**
 * A {@link SmsReceiver.SkipCondition} that is always returning true.
 * 
 */
public class AlwaysSkipCondition implements SmsReceiver.SkipCondition {

    @Override
    public boolean skipInbox(SmsItem smsItem) {
        return true;
    }

    @Override
    public String toString() {
        return "AlwaysSkipCondition";
    }
}
