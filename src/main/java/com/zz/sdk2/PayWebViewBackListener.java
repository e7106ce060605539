package com.zz.sdk2;

import android.view.View;

/** The payment page's back button: closes the page. */
class PayWebViewBackListener
  implements View.OnClickListener
{
  private final PayWebViewActivity activity;
  
  PayWebViewBackListener(PayWebViewActivity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
