/*
 * Lists the three payment modes and maps their string form back to a constant.
 */
package com.mironix.android.api;

public enum PaymentMode
{

    ONLINE_ONLY("ONLINE_ONLY"), OFFLINE_ONLY("OFFLINE_ONLY"), BOTH("BOTH");

    private final String paymentMode;

    PaymentMode(String pPaymentMode)
    {

        this.paymentMode = pPaymentMode;
    }

    /**
     * Matches case-insensitively against each constant's string. For example, "online_only" gives
     * ONLINE_ONLY, while null or an unknown value such as "offline" gives null.
     */
    public static PaymentMode getPaymentMode(String pPaymentMode)
    {

        // Create a whitelist approach
        PaymentMode returnValue = null;

        if (pPaymentMode != null)
        {

            PaymentMode[] allPaymentMode = PaymentMode.values();

            for (PaymentMode tEvent : allPaymentMode)
            {

                if (pPaymentMode.equalsIgnoreCase(tEvent.paymentMode))
                {
                    returnValue = tEvent;
                    break;
                }
            }
        }

        return returnValue;
    }

    @Override
    public String toString()
    {

        return paymentMode;
    }

}
