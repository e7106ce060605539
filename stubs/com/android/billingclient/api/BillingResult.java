// Stand-in for Google Play billing's answer code (com.android.billingclient.api.BillingResult;
// see BillingClient).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
