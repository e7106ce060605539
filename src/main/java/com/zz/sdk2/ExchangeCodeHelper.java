package com.zz.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zz.sdk2.util.LogUtil;

import java.util.List;

/**
 * Google Play exchange (promo) codes: once billing is set up, the Play Store's broadcast that
 * purchases were updated (a code was redeemed) makes the helper query the in-app purchases.
 */
public class ExchangeCodeHelper
  implements BillingClientStateListener, PurchasesUpdatedListener
{
  static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
  private final Context context;
  private final BillingClient billingClient;
  
  public ExchangeCodeHelper(Context context)
  {
    this.context = context.getApplicationContext();
    this.billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
    this.billingClient.startConnection(this);
  }
  
  @Override
  public void onBillingSetupFinished(BillingResult billingResult)
  {
    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
    {
      LogUtil.info("billing setup failed: " + billingResult.getResponseCode());
      return;
    }
    IntentFilter filter = new IntentFilter(ACTION_PURCHASES_UPDATED);
    BroadcastReceiver receiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        LogUtil.debug("广播接收信息");
        try
        {
          queryPurchases("inapp");
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    // The Play Store, another app, sends it.
    if (Build.VERSION.SDK_INT >= 33) {
      this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      this.context.registerReceiver(receiver, filter);
    }
  }
  
  @Override
  public void onBillingServiceDisconnected()
  {
    LogUtil.info("billing service disconnected");
  }
  
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
  {
    showPurchases("updated", billingResult.getResponseCode(), purchases);
  }
  
  void queryPurchases(String skuType)
  {
    Purchase.PurchasesResult result = this.billingClient.queryPurchases(skuType);
    showPurchases(skuType, result.getResponseCode(), result.getPurchasesList());
  }
  
  private void showPurchases(String label, int responseCode, List<Purchase> purchases)
  {
    if (responseCode != BillingClient.BillingResponseCode.OK)
    {
      LogUtil.info(label + " purchases query failed: " + responseCode);
      return;
    }
    LogUtil.info(label + " purchases: " + purchases.size());
    for (Purchase purchase : purchases) {
      LogUtil.info(purchase.getOriginalJson());
    }
  }
}
