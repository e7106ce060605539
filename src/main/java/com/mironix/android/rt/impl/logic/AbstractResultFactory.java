/*
 * Narrows a long API error code to an int for result handling, returning 0 and logging if the
 * conversion throws.
 */
package com.mironix.android.rt.impl.logic;

import com.mironix.android.rt.impl.LogUtil;

public abstract class AbstractResultFactory {

    protected static int parseApiError(final long pApiError) {

        int errorCode = 0;

        try {
            Long errorCodeLong = new Long(pApiError);

            // intValue keeps only the low 32 bits, so out-of-range codes wrap instead of failing;
            // for example 4294967297 becomes 1.
            errorCode = errorCodeLong.intValue();

        } catch (Exception e) {
            LogUtil.logD(MironixResultFactory.class, "Could not parse ApiError " + pApiError + ".");
        }

        return errorCode;
    }
}
