// Stand-in for Google Play's billing client with the Play Store behind it
// (com.android.billingclient.api, which Google's repository serves but Maven Central does not, and
// whose store is not on this host). The store holds this device's purchases: none, as nothing was
// bought here, unless a test's own call adds one (addPurchaseForTest), which the store then also
// tells the connected clients' listeners of. queryPurchases answers SERVICE_DISCONNECTED until
// startConnection has been called.
package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<Purchase>());
    private static final List<BillingClient> connectedClients = Collections.synchronizedList(new ArrayList<BillingClient>());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: a purchase made on this device (e.g. a redeemed code), as the store's JSON. */
    public static void addPurchaseForTest(String originalJson) {
        Purchase purchase = new Purchase(originalJson);
        purchases.add(purchase);
        List<Purchase> updated = new ArrayList<Purchase>();
        updated.add(purchase);
        for (BillingClient client : new ArrayList<BillingClient>(connectedClients)) {
            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), updated);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        connectedClients.add(this);
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.d("BillingClient", "queryPurchases " + skuType + " for " + context.getPackageName());
        if (!connected) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(purchases));
    }
}
