/*
 * Creates PaymentStatusProvider instances for a project id without exposing the implementation
 * class.
 */
package com.mironix.android.api;

import com.mironix.android.api.impl.PaymentStatusProvider;

public class PaymentStatusProviderFactory
{

    private PaymentStatusProviderFactory()
    {

    }

    public static IPaymentStatusProvider getPaymentStatusProvider(String pProjecId)
    {

        // Uses a default HTTP request timeout of 15000 ms.
        return new PaymentStatusProvider(pProjecId, 15000L);
    }

    public static IPaymentStatusProvider getPaymentStatusProvider(String pProjectId, long pHttpRequestTimeoutMsec)
    {

        return new PaymentStatusProvider(pProjectId, pHttpRequestTimeoutMsec);
    }
}
