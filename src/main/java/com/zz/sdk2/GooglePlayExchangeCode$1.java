package com.zz.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zz.sdk2.util.LogUtil;

class GooglePlayExchangeCode$1
  extends BroadcastReceiver
{
  final ExchangeCodeHelper helper;
  
  GooglePlayExchangeCode$1(ExchangeCodeHelper paramHelper)
  {
    this.helper = paramHelper;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    LogUtil.debug("广播接收信息");
    try
    {
      this.helper.queryPurchases("inapp");
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
