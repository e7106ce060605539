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
  
  public ExchangeCodeHelper(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
    this.billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
    this.billingClient.startConnection(this);
  }
  
  @Override
  public void onBillingSetupFinished(BillingResult paramBillingResult)
  {
    if (paramBillingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
    {
      LogUtil.info("billing setup failed: " + paramBillingResult.getResponseCode());
      return;
    }
    IntentFilter localIntentFilter = new IntentFilter(ACTION_PURCHASES_UPDATED);
    BroadcastReceiver localReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context paramContext, Intent paramIntent)
      {
        LogUtil.debug("广播接收信息");
        try
        {
          queryPurchases("inapp");
          return;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    };
    // The Play Store, another app, sends it.
    if (Build.VERSION.SDK_INT >= 33) {
      this.context.registerReceiver(localReceiver, localIntentFilter, Context.RECEIVER_EXPORTED);
    } else {
      this.context.registerReceiver(localReceiver, localIntentFilter);
    }
  }
  
  @Override
  public void onBillingServiceDisconnected()
  {
    LogUtil.info("billing service disconnected");
  }
  
  @Override
  public void onPurchasesUpdated(BillingResult paramBillingResult, List<Purchase> paramList)
  {
    showPurchases("updated", paramBillingResult.getResponseCode(), paramList);
  }
  
  void queryPurchases(String paramString)
  {
    Purchase.PurchasesResult localResult = this.billingClient.queryPurchases(paramString);
    showPurchases(paramString, localResult.getResponseCode(), localResult.getPurchasesList());
  }
  
  private void showPurchases(String paramString, int paramInt, List<Purchase> paramList)
  {
    if (paramInt != BillingClient.BillingResponseCode.OK)
    {
      LogUtil.info(paramString + " purchases query failed: " + paramInt);
      return;
    }
    LogUtil.info(paramString + " purchases: " + paramList.size());
    for (Purchase localPurchase : paramList) {
      LogUtil.info(localPurchase.getOriginalJson());
    }
  }
}
